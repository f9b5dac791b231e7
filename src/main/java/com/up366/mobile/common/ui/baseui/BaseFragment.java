/*
 * The progress dialog lives with the fragment's view: it is created lazily against the host
 * activity, skipped while the fragment has no activity, and dismissed and dropped in
 * onDestroyView, so a recreated view builds a fresh dialog.
 */
package com.up366.mobile.common.ui.baseui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.up366.mobile.common.utils.ToastUtils;
import com.up366.mobile.common.utils.ViewUtil;

/**
 * Base of the course, book, wrong-question and shelf fragments: toasts, one progress dialog and
 * view visibility helpers.
 */
public class BaseFragment extends Fragment {
    protected ProgressDialog progressDialog = null;

    protected void showToastMessage(String msg) {
        ToastUtils.showToastMessage(msg);
    }

    protected void showToastMessage(int resId) {
        ToastUtils.showToastMessage(resId);
    }

    protected void showProgressDialog() {
        // With no host activity there is no window for the dialog, so the call is ignored without
        // any message.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("请等待...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        // Dropping the reference releases the old activity and makes the next show build a dialog
        // on the current one.
        progressDialog = null;
        super.onDestroyView();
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
}
