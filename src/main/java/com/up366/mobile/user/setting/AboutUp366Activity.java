/*
 * Shows the about screen: the version text, a link to the user agreement, a version detail toast
 * on a quick second tap, and a check-update button. On open, a model-map fetch turns on the
 * button's red point when the returned version is above 127. Tapping the button first calls
 * fetchAll, then the same model-map fetch. A version above 127 hands off to UpdateModule;
 * otherwise app resources are checked and either the resource update screen opens or an up-to-date
 * toast appears.
 */
package com.up366.mobile.user.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.up366.common.PackageUtils;
import com.up366.common.global.GB;
import com.up366.common.log.Logger;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.event.CustomEvent;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.helper.AppResourceUpdateHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.DataPostDelay;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.common.utils.Up366AppMonitor;
import com.up366.mobile.common.utils.UpdateModule;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.commonui.CommonWebViewActivity;
import com.up366.mobile.databinding.ActivityAboutUp366Binding;
import com.up366.mobile.main.AppResourceUpdateActivity;

public class AboutUp366Activity extends BaseActivity {

    private ActivityAboutUp366Binding binding;

    public static void startAboutUp366Activity(Context context) {
        Intent intent = new Intent(context, AboutUp366Activity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_up366);

        // The third argument is empty, so the text is the version name followed directly by the
        // fixed suffix and the word for version.
        binding.tvCurrentVersion.setText(String.format("当前版本号:%s%s%s版本",
            PackageUtils.getVersionName(), ".ce3f731", ""));
        binding.tvUserAgree.setOnClickListener(v -> {
            Intent intent = new Intent(AboutUp366Activity.this, CommonWebViewActivity.class);
            intent.putExtra("url", GB.get().getServerUrl("https://www.learning-site.example/privacy/v5/license.html"));
            startActivity(intent);
        });

        //短时间内再次点击时显示版本详情
        binding.tvCurrentVersion.setOnClickListener(v -> {
            // The first tap only sets the "show_version" flag with the value 3; a tap while that
            // flag has not expired shows the details, and since that branch does not reset the
            // flag, further taps also show them until it expires.
            if (DataPostDelay.isNoOutOfDate("show_version")) {
                ToastPopupUtil.show(this, VersionHelper.getVersionInfo());
            } else {
                DataPostDelay.addCacheFlag("show_version", 3);
            }
        });

        // The red point starts hidden and is switched on only by the callback below, which may
        // arrive after the screen is already visible.
        binding.checkVersion.setShowRedPoint(false);
        Auth.cur().config().fetchModelMap(AppConfigHelper.getInst().getAppModel(), 127, (resp, result) -> {
            if (result != null && result.getVersion() > 127) {
                binding.checkVersion.setShowRedPoint(true);
            }
        });
        binding.checkVersion.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        binding.checkVersion.setOnClickListener(v -> {
            ViewUtil.clickView(v);

            Up366AppMonitor.onEvent(CustomEvent.我的_设置_关于天学网_检查更新);


            ToastPopupUtil.showLoading(AboutUp366Activity.this, "正在检查更新...");
            // A loading toast is shown first; if fetchAll fails, the response info is shown and no
            // version or resource check runs.
            Auth.cur().config().fetchAll((resp, result) -> {
                if (resp.isError()) {
                    ToastPopupUtil.showInfo(AboutUp366Activity.this, resp);
                } else {
                    Auth.cur().config().fetchModelMap(AppConfigHelper.getInst().getAppModel(), 127, (resp1, result1) -> {
                        // The same 127 threshold as the check on open; a higher version dismisses
                        // the loading toast before UpdateModule takes over.
                        if (result1 != null && result1.getVersion() > 127) {
                            binding.checkVersion.setShowRedPoint(true);
                            ToastPopupUtil.dismiss(this);
                            UpdateModule.getInstance().checkNewVersion(this,true);
                        } else {
                            new AppResourceUpdateHelper().checkResources(true, code -> {
                                Logger.info("TAG - AboutUp366Activity - checkResources - code : " + code);
                                // A non-zero code from checkResources opens the resource update
                                // screen, and zero means nothing to update.
                                if (code != 0) {
                                    ToastPopupUtil.dismiss(AboutUp366Activity.this);
                                    AppResourceUpdateActivity.open(AboutUp366Activity.this);
                                } else {
                                    ToastPopupUtil.show(this,"当前已是最新版本");
                                }
                            });
                        }
                    });
                }
            });

        });
    }
}
