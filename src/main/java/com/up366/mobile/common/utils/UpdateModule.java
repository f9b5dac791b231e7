package com.up366.mobile.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.up366.common.global.GB;
import com.up366.mobile.common.helper.AppConfigHelper;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.commonui.CommonWebViewActivity;

/**
 * Checks for a newer version of the app and, when there is one, shows its update page.
 */
public class UpdateModule {
    /**
     * The version this build reports to the server, as the update checks of the app compare.
     */
    private static final int VERSION = 127;
    private static final UpdateModule instance = new UpdateModule();

    public static UpdateModule getInstance() {
        return instance;
    }

    public void checkNewVersion(Activity activity) {
        checkNewVersion(activity, false);
    }

    /**
     * activity null: the page opens over the current activity. showLatest: say so when there is no
     * newer version.
     */
    public void checkNewVersion(Activity activity, boolean showLatest) {
        Auth.cur().config().fetchModelMap(AppConfigHelper.getInst().getAppModel(), VERSION, (resp, result) -> {
            Activity act = activity != null ? activity : GB.get().getCurrentActivity();
            if (act == null) {
                return;
            }
            if (result == null || result.getVersion() <= VERSION) {
                if (showLatest) {
                    ToastPopupUtil.showInfo(act, "已是最新版本");
                }
                return;
            }
            Intent intent = new Intent(act, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.URL, result.getUrl());
            intent.putExtra(CommonWebViewActivity.URL_NAME, "发现新版本");
            intent.putExtra(CommonWebViewActivity.TYPE, CommonWebViewActivity.TYPE_APP_UPDATE);
            act.startActivity(intent);
        });
    }
}
