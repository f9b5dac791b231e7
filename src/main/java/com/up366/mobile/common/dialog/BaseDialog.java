/*
 * Extends the platform Dialog with chainable helpers that fill views by id, plus a click router.
 * Views bound through setOnClickListener share one internal listener that dismisses the dialog
 * unless the tapped id is in noDismissIds, then forwards to the caller's listener. When the
 * context is a BaseActivity, show() registers the dialog with it, and a dismiss proxy installed by
 * the constructors unregisters it, so every caller's dismiss listener is wrapped. Touch down and
 * up events are also passed to ActionLogRecord.
 */
package com.up366.mobile.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.onlinelog.ActionLogRecord;
import com.up366.mobile.common.utils.ViewUtil;

public class BaseDialog extends Dialog {
    private Context context;
    /**
     * Ids whose taps must not dismiss; set only by the three-argument setOnClickListener and kept
     * for any later binding.
     */
    private int[] noDismissIds;
    /**
     * One slot shared by every bound view: each setOnClickListener call replaces it, so views
     * bound earlier then forward to the newest listener.
     */
    private View.OnClickListener outOnClickListener;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: with noDismissIds holding one id X, a tap on X keeps the dialog open while
            // any other bound view closes it; in both cases the outer listener runs afterwards,
            // after the dismiss request.
            if (noDismissIds == null || noDismissIds.length == 0) {
                dismiss();
            } else {
                int vid = v.getId();
                boolean has = false;
                for (int id : noDismissIds) {
                    if (id == vid) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    dismiss();
                }
            }
            if (outOnClickListener != null) {
                outOnClickListener.onClick(v);
            }
        }
    };
    private BackPressedListener backListener;

    public BaseDialog(Context context) {
        super(context, R.style.no_frame_dialog);
        this.context = context;
        // Installs the dismiss proxy even with no caller listener, so unregistering from a
        // BaseActivity happens on every dismiss.
        setOnDissmissListener(null);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setOnDissmissListener(null);
    }

    public BaseDialog create(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, null);
        setContentView(layout);
        return this;
    }

    public BaseDialog create(View view) {
        setContentView(view);
        return this;
    }

    public BaseDialog defaultCreate() {
        // The shared layout that DialogOk fills by id.
        setContentView(R.layout.dialog_common_layout);
        return this;
    }

    public BaseDialog setOnClickListener(int[] ids, final View.OnClickListener onClickListener) {
        this.outOnClickListener = onClickListener;
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                ViewUtil.bindOnClickListener(v, this.onClickListener);
            } else
                Logger.error("BaseDialog.setOnClickListener : view id = " + id + " not found!");
        }
        return this;
    }

    public BaseDialog setOnClickListener(int id, final View.OnClickListener onClickListener) {
        return setOnClickListener(new int[]{id}, onClickListener);
    }

    public BaseDialog setOnClickListener(int[] ids, int[] noDismissIds, final View.OnClickListener onClickListener) {
        this.outOnClickListener = onClickListener;
        this.noDismissIds = noDismissIds;
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                ViewUtil.bindOnClickListener(v, this.onClickListener);
            } else {
                Logger.error("BaseDialog.setOnClickListener : view id = " + id + " not found!");
            }
        }
        // noDismissIds must be non-null here, since it is iterated; its views are bound too, so
        // their taps still reach the outer listener.
        for (int id : noDismissIds) {
            View v = findViewById(id);
            if (v != null) {
                ViewUtil.bindOnClickListener(v, this.onClickListener);
            } else
                Logger.error("BaseDialog.setOnClickListener : view id = " + id + " not found!");
        }
        return this;
    }

    public BaseDialog setText(int id, Object data) {
        View v = findViewById(id);
        if (v == null || data == null || !(v instanceof TextView)) {
            Logger.error("setText error : " + v + " data :" + data + " is textview ? " + (v instanceof TextView));
        } else {
            TextView tv = (TextView) v;
            // An Integer is taken as a string resource id, as TextView.setText(int) expects. A
            // CharSequence that is neither String nor Spanned is logged and the layout's text
            // stays; null data or a non-TextView id is logged the same way.
            if (data instanceof Integer) {
                tv.setText((Integer) data);
            } else if (data instanceof String) {
                tv.setText((String) data);
            } else if (data instanceof Spanned) {
                tv.setText((Spanned) data);
            } else {
                Logger.warn("setText error : don't suport " + data.getClass());
            }
        }
        return this;
    }

    public BaseDialog setTextColor(int id, int color) {
        View v = findViewById(id);
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTextColor(color);
        } else {
            Logger.error("setTextColor error : " + v + " is textview ? ");
        }
        return this;
    }

    public BaseDialog setVisible(int[] ids, int visibility) {
        if (ids == null)
            Logger.error("BaseDialog.setVisible  error : ids is null");
        else {
            for (int id : ids) {
                View v = findViewById(id);
                if (v == null)
                    Logger.warn("BaseDialog.setVisible : view id = " + id + " not found!");
                else
                    v.setVisibility(visibility);
            }
        }
        return this;
    }

    /**
     * The result is cast to whatever T the caller assigns it to, so a wrong type fails at the call
     * site with ClassCastException.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public void addView(int id, View item) {
        ((ViewGroup) getView(id)).addView(item);
    }

    public void showIfNot() {
        show();
    }

    @Override
    public void show() {
        // Returns without showing when already visible or when the owning BaseActivity has
        // finished, so callers need no checks of their own; otherwise it registers with the
        // activity before showing.
        if (isShowing())
            return;
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) this.context;
            if (activity.hasFinished())
                return;
            activity.registerDialog(this);
        }
        super.show();
    }

    public BaseDialog setOnDissmissListener(OnDismissListener ondismissListener) {
        setOnDismissListener(ondismissListener);
        return this;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels only when the dialog is cancelable; the listener runs
        // afterwards either way.
        super.onBackPressed();
        if (backListener != null) {
            backListener.onBackPressed();
        }
    }

    public BaseDialog setBackListener(BackPressedListener backListener) {
        this.backListener = backListener;
        return this;
    }

    DialogInterface.OnDismissListener sourceListener;

    @Override
    public void setOnDismissListener(final OnDismissListener listener) {
        // Kept in a field, so each call replaces the caller's listener while the proxy stays the
        // one handed to the platform.
        sourceListener = listener;
        DialogInterface.OnDismissListener proxyListener = dialog -> {
            if (sourceListener != null) {
                sourceListener.onDismiss(dialog);
            }
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).unRegisterDialog(BaseDialog.this);
            }
        };
        super.setOnDismissListener(proxyListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ActionLogRecord.recordActionDown(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && getWindow() != null) {
            // The event is copied because the platform recycles the original after dispatch; the
            // copy goes to a posted task, which reads the window only when it runs.
            final MotionEvent upEvent = MotionEvent.obtain(ev);
            TaskUtils.postGlobalTask(()-> ActionLogRecord.record(getWindow(), upEvent));
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface BackPressedListener {
        void onBackPressed();
    }
}
