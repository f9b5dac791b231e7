#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path
# and runs Debian's aapt over src/main/res and the AARs' res/ to make R.java and the resource
# package that Robolectric loads.
#   $1 = project base dir, $2 = build dir
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] || { echo "missing $fw: apt-get install aapt android-framework-res" >&2; exit 1; }

# AARs (copied by maven-dependency-plugin): unpack each; classes of main-scope AARs go into
# target/classes, of test-scope AARs into target/test-classes.
for scope in main test; do
  dest=$out/classes; [ $scope = test ] && dest=$out/test-classes
  mkdir -p "$dest"
  for aar in "$out"/aar-$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] || continue
      # android.support 28 jars carry a few androidx classes (versionedparcelable, IconCompatParcelizer):
      # androidx's own newer copies stay.
      keep=(); [[ ${aar##*/} == com.android.support.* ]] && unzip -Z1 "$jar" 'androidx/*' >/dev/null 2>&1 \
        && keep=(-x 'androidx/*')
      unzip -qo "$jar" "${keep[@]}" -d "$dest"
    done
  done
done

# android.support 28 (the older generations): its res/ clashes with androidx's (attributes defined twice),
# so only its classes are taken above, and the R of each support package whose code reads one is made
# from the androidx resources, which hold the same names. Its layouts that name support classes (where
# androidx's name androidx ones) come in as support_<name>, and the support R classes point at those; the
# support AlertDialog takes its style, with those layouts, from its own theme attribute.
sres=$out/support-res; rm -rf "$sres"; mkdir -p "$sres/values"
layouts=$(grep -l 'android\.support\.' "$out"/aar-main/com.android.support.*/res/layout*/*.xml | xargs -rn1 basename | sort -u)
layouts=${layouts//.xml/}
for f in "$out"/aar-main/com.android.support.*/res/layout*/*.xml; do
  n=$(basename "$f" .xml); grep -qx "$n" <<<"$layouts" || continue
  q=$(basename "$(dirname "$f")"); mkdir -p "$sres/$q"
  sed -E "s#@layout/($(paste -sd'|' <<<"$layouts"))\b#@layout/support_\1#g" "$f" > "$sres/$q/support_$n.xml"
done
cat > "$sres/values/support.xml" <<'XML'
<resources>
  <attr name="supportAlertDialogStyle" format="reference"/>
  <style name="SupportAlertDialog" parent="AlertDialog.AppCompat">
    <item name="android:layout">@layout/support_abc_alert_dialog_material</item>
    <item name="listLayout">@layout/support_abc_select_dialog_material</item>
  </style>
  <style name="ThemeOverlay.AppCompat.Dialog.Alert" parent="Base.ThemeOverlay.AppCompat.Dialog.Alert">
    <item name="supportAlertDialogStyle">@style/SupportAlertDialog</item>
  </style>
  <style name="ThemeOverlay.MaterialComponents.Dialog.Alert" parent="Base.ThemeOverlay.MaterialComponents.Dialog.Alert">
    <item name="supportAlertDialogStyle">@style/SupportAlertDialog</item>
  </style>
</resources>
XML

# Resources: the app's res first, then each AAR's res, merged as overlays.
res=(-S "$base/src/main/res" -S "$sres"); pkgs=()
for d in "$out"/aar-main/*/; do
  case $d in */com.android.support.*|*/android.arch.*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# Other R packages the code uses, and the app's own library packages.
pkgs+=(com.up366.live com.up366.multimedia up366.com.livelibrary com.afollestad.materialcamera)
pkgs+=(android.support.v7.appcompat android.support.compat android.support.design android.support.v7.recyclerview
  android.support.v7.cardview android.support.coordinatorlayout android.support.mediacompat android.support.transition)
extra=$(IFS=:; echo "${pkgs[*]}")
gen=$out/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen" "$out/robolectric"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$out/robolectric/resources.ap_"
# The support R classes: each such layout and the AlertDialog's style attribute point at the support ones.
app_r=$gen/com/up366/mobile/R.java
val() { sed -n "/class $1 {/,/^    }/ s/.* int $2=\(0x[0-9a-f]*\);/\1/p" "$app_r"; }
rules=("/class attr {/,/^    }/ s/\( int alertDialogStyle=\)0x[0-9a-f]*;/\1$(val attr supportAlertDialogStyle);/")
for n in $layouts; do
  rules+=("/class layout {/,/^    }/ s/\( int $n=\)0x[0-9a-f]*;/\1$(val layout support_$n);/")
done
find "$gen/android/support" -name R.java -exec sed -i "${rules[@]/#/-e}" {} +
