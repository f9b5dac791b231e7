/*
 * Each screen creates its progress dialog lazily and reuses it; showProgressDialog consults
 * hasFinished so a late asynchronous callback cannot show it on a closing window, and onDestroy
 * dismisses it before the window goes away. Permission results are passed to PermissionUtils after
 * the framework's own handling.
 */
package com.up366.mobile.common.ui.baseui;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.up366.mobile.common.utils.PermissionUtils;
import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.ViewUtil;

/**
 * Base of this generation's screens: toasts, one progress dialog, view visibility helpers and
 * whether the screen has been finished (asynchronous results arriving later check it).
 */
public class BaseActivity extends AppCompatActivity {
    protected ProgressDialog progressDialog = null;
    /**
     * hasFinished also consults isFinishing, which covers a close begun without this class's
     * finish override.
     */
    private boolean finished = false;

    protected void showToastMessage(String msg) {
        ToastUtils.showToastMessage(msg);
    }

    protected void showToastMessage(int resId) {
        ToastUtils.showToastMessage(resId);
    }

    public void showProgressDialog() {
        // Built on first use and reused afterwards; its message is set only here.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请等待...");
        }
        if (!progressDialog.isShowing() && !hasFinished()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void visible(View... views) {
        ViewUtil.visible(views);
    }

    protected void invisible(View... views) {
        ViewUtil.invisible(views);
    }

    protected void gone(View... views) {
        ViewUtil.gone(views);
    }

    @Override
    public void finish() {
        // Set before super.finish, so code that runs during the close already sees hasFinished as
        // true.
        finished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        finished = true;
        dismissProgressDialog();
        super.onDestroy();
    }

    public boolean hasFinished() {
        return finished || isFinishing();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onIndexPermissionsResult(requestCode, grantResults);
    }
}
