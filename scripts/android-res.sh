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
      [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
  done
done

# Resources: the app's res first, then each AAR's res, merged as overlays.
res=(-S "$base/src/main/res"); pkgs=()
for d in "$out"/aar-main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# Other R packages the code uses, and the app's own library packages.
pkgs+=(com.up366.live com.up366.multimedia up366.com.livelibrary com.afollestad.materialcamera)
extra=$(IFS=:; echo "${pkgs[*]}")
gen=$out/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen" "$out/robolectric"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${res[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$extra" -F "$out/robolectric/resources.ap_"
