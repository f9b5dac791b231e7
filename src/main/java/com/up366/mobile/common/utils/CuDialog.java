/*
 * Builds a dialog from a layout resource and fills it through chained setters that look up child
 * views by id, logging rather than failing when an id is missing. Callers create, then set text,
 * visibility and click targets, then show. Each wired click goes through one shared listener that
 * dismisses the dialog before forwarding to the caller's listener. The static helpers assemble
 * confirmation and notice dialogs this way and report the choice through a callback with 0 or -1.
 * Back presses are filtered through a DataCache flag and may be consumed with a toast instead of
 * closing the dialog.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up366.common.http.DataCache;
import com.up366.common.log.Logger;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.callback.CommonCallBack;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.mobile.R;

public class CuDialog extends Dialog {

    private Context context;

    /**
     * When true, the back listener runs on every back press, even one that onBackPressed consumes;
     * when false it runs only after the dialog has handled the press.
     */
    private boolean backQuick = false;

    /**
     * Toast text shown when a back press is consumed; null or empty shows nothing.
     */
    private String backText;

    private BackPressedListener backListener;

    public CuDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public CuDialog(Context context) {
        this(context,R.style.no_frame_dialog);
    }

    /**
     * Must run before setText, setVisible, setOnClickListener, getView or addView, because those
     * look up views in the content set here; returns this so calls can be chained.
     */
    public CuDialog create(int layoutId) {
        LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(layoutId);
        return this;
    }

    public CuDialog setOnDissmissListener(OnDismissListener ondismissListener) {
        this.setOnDismissListener(ondismissListener);
        return this;
    }

    /**
     * Each setText overload casts the found view to TextView, so an id naming another view type
     * throws ClassCastException, while an id not in the content is only logged and the chain goes
     * on.
     */
    public CuDialog setText(int resId, String text) {
        TextView v = (TextView) findViewById(resId);
        if (v != null) {
            v.setText(text);
        } else {
            Logger.warn("CuDialog.setText : view id = " + resId + " not found!");
        }
        return this;
    }

    public CuDialog setText(int resId, Spanned text) {
        TextView v = (TextView) findViewById(resId);
        if (v != null) {
            v.setText(text);
        } else {
            Logger.warn("CuDialog.setText : view id = " + resId + " not found!");
        }
        return this;
    }

    public CuDialog setText(int resId, int text) {
        TextView v = (TextView) findViewById(resId);
        if (v != null) {
            v.setText(text);
        } else {
            Logger.warn("CuDialog.setText : view id = " + resId + " not found!");
        }
        return this;
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE; each missing id is logged and
     * skipped, and the rest are still updated.
     */
    public CuDialog setVisible(int[] resIds, int visible) {
        for (int id : resIds) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(visible);
            } else {
                Logger.warn("CuDialog.hideView : view id = " + id + " not found!");
            }
        }
        return this;
    }

    public CuDialog setVisible(int resId, int visible) {
        View v = findViewById(resId);
        if (v != null) {
            v.setVisibility(visible);
        } else {
            Logger.warn("CuDialog.hideView : view id = " + resId + " not found!");
        }
        return this;
    }

    /**
     * Stores the caller's listener in one field shared by all wired views, so a later call
     * replaces it for views wired earlier too; a null listener leaves the listed views only
     * closing the dialog.
     */
    public CuDialog setOnClickListener(int[] resIds, View.OnClickListener onClickListener) {
        this.outOnClickListener = onClickListener;
        for (int id : resIds) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(this.onClickListener);
            } else {
                Logger.warn("CuDialog.setOnClickListener : view id = " + id + " not found!");
            }
        }
        return this;
    }

    private View.OnClickListener outOnClickListener;

    /**
     * Dismissing first means the dialog is already closing when the caller's listener runs, so
     * that listener need not dismiss it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (outOnClickListener != null) {
                outOnClickListener.onClick(v);
            }
        }
    };

    @Override
    public void show() {
        super.show();
    }

    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * The view at layoutId must be a ViewGroup in the current content; a missing id gives a
     * NullPointerException at addView.
     */
    public void addView(int layoutId, View item) {
        ViewGroup group = (ViewGroup) getView(layoutId);
        group.addView(item);
    }

    /**
     * 保持窗口只显示一个
     */
    public void showIfNot() {
        // Calls super.show only when not already showing, so repeated calls do not show it a
        // second time.
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * Only the OK button calls back, with 0; the cancel button just closes the dialog through the
     * wrapping listener, and a cancel by back press gives no callback.
     */
    public static void showDialog(Activity activity,String msg, final CommonCallBack<String> callback){
        new CuDialog(activity)
                .create(R.layout.dialog_ok_cancle)
                .setText(R.id.dialog_d_f_msg, msg)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_d_f_ok:
                                callback.onResult(0);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Unlike showDialog, the cancel button also reports, with -1.
     */
    public static void showDialog00(Activity activity,String msg, final CommonCallBack<String> callback){
        new CuDialog(activity)
                .create(R.layout.dialog_ok_cancle)
                .setText(R.id.dialog_d_f_msg, msg)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_d_f_ok:
                                callback.onResult(0);
                                break;
                            case R.id.dialog_d_f_cancel:
                                callback.onResult(-1);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Relabels the OK button with OkBtn and shows styled text; as in the first showDialog, only OK
     * calls back, with 0.
     */
    public static void showDialog(Activity activity,final String OkBtn,Spanned msg, final CommonCallBack<String> callback){
        new CuDialog(activity)
                .create(R.layout.dialog_ok_cancle)
                .setText(R.id.dialog_d_f_ok, OkBtn)
                .setText(R.id.dialog_d_f_msg, msg)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_d_f_ok:
                                callback.onResult(0);
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Uses the dialog_yes_no layout with the same button ids; only the OK id calls back, with 0.
     */
    public static void showYesNoDialog(Activity activity,String msg,final CommonCallBack<String> callback)
    {
        CuDialog dialog = new CuDialog(activity)
                .create(R.layout.dialog_yes_no)
                .setText(R.id.dialog_d_f_msg, msg)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok,R.id.dialog_d_f_cancel},new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId())
                        {
                            case R.id.dialog_d_f_ok:
                                callback.onResult(0);
                                break;
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Every path that closes the dialog reports: OK gives 0, any other wired view gives -1, and a
     * cancel through the dialog's own back handling gives -1 through the cancel listener.
     */
    public static void showDialog(Activity activity,final String OkBtn,String msg, final CommonCallBack<String> callback){
        CuDialog dig = new CuDialog(activity)
                .create(R.layout.dialog_ok_cancle)
                .setText(R.id.dialog_d_f_msg, msg)
                .setText(R.id.dialog_d_f_ok, OkBtn)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_d_f_ok:
                                callback.onResult(0);
                                break;
                            default:
                                callback.onResult(-1);
                                break;
                        }
                    }
                });

        dig.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onResult(-1);
            }
        });

        dig.show();
    }

    /**
     * Same flow as the OkBtn showDialog, but relabels the cancel button with cancleBtn; OK still
     * gives 0, and the cancel button or a dialog cancel gives -1.
     */
    public static void showTipDialog(Activity activity,final String cancleBtn,String msg, final CommonCallBack<String> callback){
        CuDialog dig = new CuDialog(activity)
                .create(R.layout.dialog_ok_cancle)
                .setText(R.id.dialog_d_f_msg, msg)
                .setText(R.id.dialog_d_f_cancel, cancleBtn)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok, R.id.dialog_d_f_cancel}, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_d_f_ok:
                                callback.onResult(0);
                                break;
                            default:
                                callback.onResult(-1);
                                break;
                        }
                    }
                });

        dig.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onResult(-1);
            }
        });

        dig.show();
    }

    /**
     * A null click listener makes the OK button only dismiss the dialog.
     */
    public static void showOkDialog(Activity activity,String msg){
        new CuDialog(activity).create(R.layout.dialog_ok).setText(R.id.dialog_d_f_msg, msg)
                .setOnClickListener(new int[]{R.id.dialog_d_f_ok}, null).show();
    }

    @Override
    public void onBackPressed() {
        // A quick listener fires on every press, before the flag check, so it also runs for
        // presses that are then consumed.
        if(backQuick) {
            if (backListener != null) {
                backListener.onBackPressed();
            }
        }
        // While DataCache.isNoOutOfDate returns false for this key, the press refreshes the flag,
        // shows backText if set and returns with the dialog still open; once it returns true, the
        // press falls through and closes the dialog.
        if(!DataCache.isNoOutOfDate("press_back_dialog")){
            DataCache.addCacheFlag("press_back_dialog",2);
            if(!StringUtils.isEmptyOrNull(backText)){
                ToastUtils.showToastMessage(backText);
            }
            return;
        }
        super.onBackPressed();
        // The non-quick listener runs only after super.onBackPressed, so it sees only presses that
        // reached the dialog's own handling.
        if (backListener != null && !backQuick) {
            backListener.onBackPressed();
        }
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    /**
     * Defaults to a non-quick listener.
     */
    public void setBackListener(BackPressedListener listener) {
        setBackListener(listener, false);
    }

    public void setBackListener(BackPressedListener backListener, boolean quick) {
        this.backListener = backListener;
        this.backQuick = quick;
    }

    /**
     * Callback for back presses, timed by setBackListener's quick flag.
     */
    public interface BackPressedListener{
        public void onBackPressed();
    }
}
