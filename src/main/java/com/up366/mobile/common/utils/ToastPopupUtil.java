/*
 * Shows a centered PopupWindow message, optionally with an icon, at most one per root view. The
 * key is the container's class name plus hashCode in a static map. All the popup work is posted
 * onto the container view's queue, so it runs after the view's pending work. Non-loading messages
 * schedule a 2.3 s auto-dismiss under a task name built from the key. Each new show or dismiss for
 * the same key first posts a no-op under that name. An optional weakly held parent view, set with
 * setParentView, anchors the popup instead of the container.
 */
package com.up366.mobile.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.up366.common.global.GB;
import com.up366.common.http.Response;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 在屏幕中间显示Toast弹框
 */
public class ToastPopupUtil {

    private static class Holder {
        /**
         * The shared counter gives each Holder a distinct id, which lets an auto-dismiss tell
         * whether the map entry is still its own toast.
         */
        private static int gid = 0;

        int id = gid++;
        View rootView;
        PopupWindow popupWindow;
        Runnable dismissRunnable;
    }

    /**
     * Key is the root view's class name plus its hashCode, and the value is the toast currently
     * tracked for that window.
     */
    private static Map<String, Holder> map = new HashMap<>();
    /**
     * Held weakly, so the anchor view can still be garbage-collected; it starts empty, so show
     * falls back to the container.
     */
    private static WeakReference<View> weakParentView = new WeakReference<>(null);


    public static void show(String msg) {
        // Uses whichever activity GB reports as current at call time.
        final Activity context = GB.get().getCurrentActivity();
        show(context.getWindow().getDecorView(), msg);
    }

    public static void show(Activity context, int msg) {
        show(context.getWindow().getDecorView(), context.getString(msg));
    }
    
    public static void show(Activity context, String msg) {
        show(context.getWindow().getDecorView(), msg, 0, 0, false);
    }

    public static void showInfo(Activity context, String text) {
        show(context.getWindow().getDecorView(), text, R.drawable.toast_popup_info, 0, false);
    }

    public static void showSuccess(Activity context, String text) {
        show(context.getWindow().getDecorView(), text, R.drawable.toast_popup_success, 0, false);
    }

    public static void showError(Activity context, String text) {
        show(context.getWindow().getDecorView(), text, R.drawable.toast_popup_error, 0, false);
    }

    public static void showLoading(Activity context, String text) {
        show(context.getWindow().getDecorView(), text, R.drawable.toast_popup_loading, 0, true);
    }

    public static void showTopIconInfo(Activity context, String text) {
        // Passes the same arguments as showInfo.
        show(context.getWindow().getDecorView(), text, R.drawable.toast_popup_info, 0, false);
    }

    public static void show(View view, String msg) {
        show(view.getRootView(), msg, 0, 0, false);
    }

    public static void showInfo(View view, String text) {
        show(view.getRootView(), text, R.drawable.toast_popup_info, 0, false);
    }

    public static void showSuccess(View view, String text) {
        show(view.getRootView(), text, R.drawable.toast_popup_success, 0, false);
    }

    public static void showError(View view, String text) {
        show(view.getRootView(), text, R.drawable.toast_popup_error, 0, false);
    }

    public static void showLoading(View view, String text) {
        show(view.getRootView(), text, R.drawable.toast_popup_loading, 0, true);
    }

    public static void showTopIconInfo(View view, String text) {
        show(view.getRootView(), text, R.drawable.toast_popup_info, 0, false);
    }

    public static void showInfo(View view, Response resp) {
        // ErrorMessageTool turns the response into the displayed text.
        showInfo(view, ErrorMessageTool.convert(resp));
    }

    public static void showInfo(Activity context, Response resp) {
        showInfo(context, ErrorMessageTool.convert(resp));
    }

    public static void dismiss(Activity context) {
        final View containerView = context.getWindow().getDecorView();
        dismiss(containerView);
    }

    public static void dismiss(View view) {
        final View rootView = view.getRootView();
        // Builds the key the same way show does for its container view, so it finds the toast
        // shown on this root.
        final String key = rootView.getClass().getName() + rootView.hashCode();
        // 取消自动隐藏
        TaskUtils.postLazyTaskMain("dismiss-toast-popup-" + key, 1, ()->{});

        // 延后隐藏
        rootView.post(() -> {
            Holder holder =  map.remove(key);
            if(null != holder) {
                holder.popupWindow.dismiss();
            }
        });
    }
    private static void show(View containerView, String msg, int iconInfo, int iconLoading, boolean isLoading) {
        containerView.post(() -> {
            // Nothing is shown for a hidden container.
            if(containerView.getVisibility() != View.VISIBLE) {
                return;
            }
            String key = containerView.getClass().getName() + containerView.hashCode();
            // A previous toast for the same key is hidden and dismissed first, which keeps one
            // popup per key.
            Holder holder = map.remove(key);
            if (null != holder) {
                holder.rootView.setVisibility(View.INVISIBLE);
                holder.popupWindow.dismiss();
            }
            holder = new Holder();
            map.put(key, holder);
            holder.popupWindow = new PopupWindow();
            holder.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.rootView = LayoutInflater.from(containerView.getContext()).inflate(R.layout.toast_popup_layout, null);
            final View rootView = holder.rootView;
            final PopupWindow popupWindow = holder.popupWindow;
            final ImageView icon = rootView.findViewById(R.id.icon);
            final TextView text = rootView.findViewById(R.id.text);
            if(iconInfo != 0) {
                icon.setImageResource(iconInfo);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            if(isLoading) {
                // 1,296,000 degrees over 3,600,000 ms is 360 degrees per second, so the loading
                // icon turns once a second for an hour.
                icon.animate().setInterpolator(new LinearInterpolator()).rotationBy(1296000).setDuration(1000 * 3600).start();
            } else {
                // Stops the spin and resets rotation so a static icon always shows upright.
                icon.animate().cancel();
                icon.setRotation(0);
            }
            text.setText(msg);
            // Runs after the text is laid out and pins the minimum lines to the measured line
            // count. When layout or width is not ready yet, it resets to 0.
            text.post(() -> {
                if(text.getLayout() != null && text.getWidth() != 0) {
                    text.setMinLines(text.getLayout().getLineCount());
                } else {
                    text.setMinLines(0);
                }
            });
            final Context context = containerView.getContext();
            // Converts 12 dp and 20 dp to pixels. For example, density 2.0 gives 24 px and 40 px.
            int appPaddingTop = (int) (12 * context.getResources().getDisplayMetrics().density);
            int appPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
            // Any icon selects the large background, full padding and 16 sp text. Text-only toasts
            // get the small background with a shorter top and bottom padding.
            if(iconInfo != 0) {
                rootView.setBackgroundResource(R.drawable.bg_toast_popup_big);
                rootView.setPadding(appPadding, appPadding, appPadding, appPadding);
                text.setTextSize(16f);
            } else {
                rootView.setBackgroundResource(R.drawable.bg_toast_popup_small);
                rootView.setPadding(appPadding, appPaddingTop, appPadding, appPaddingTop);
                text.setTextSize(14f);
            }
            popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.setContentView(rootView);
            // The popup receives no touch events.
            popupWindow.setTouchable(false);
            // Stops a loading spin whenever the popup goes away, however it was dismissed.
            popupWindow.setOnDismissListener(() -> {
                icon.animate().cancel();
                icon.setRotation(0);
            });
            View parentView = weakParentView.get();
            if(parentView == null) {
                parentView = containerView;
            }
            IBinder windowToken = parentView.getRootView().getWindowToken();
            // Without a window token the popup cannot be shown, so the holder just added is
            // dropped again.
            if(windowToken == null) {
                map.remove(key);
                return;
            }
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            // 取消自动隐藏
            TaskUtils.postLazyTaskMain("dismiss-toast-popup-" + key, 1, ()->{});
            if (!isLoading) {
                // 非加载状态 2.3 秒后自动隐藏
                int id = holder.id;
                // Dismisses only a popup that is still showing and attached, and logs otherwise.
                // The map entry is then removed only if it still holds this toast's id; a newer
                // toast for the same key is put back.
                holder.dismissRunnable = () -> {
                    boolean isAttachedToWindow = rootView.isAttachedToWindow();
                    if(popupWindow.isShowing() && isAttachedToWindow) {
                        popupWindow.dismiss();
                    } else {
                        Logger.info("TAG - ToastPopupUtil - auto dismiss - isShowing : " + popupWindow.isShowing() + "  attachedToWindow : " + isAttachedToWindow);
                    }
                    // 从map中移除当前key对应的holder
                    Holder _holder = map.remove(key);
                    // 若取出的holder不是被隐藏的这个，则重新放回map
                    if(null != _holder && id != _holder.id) {
                        map.put(key, _holder);
                    }
                };
                final Holder finalHolder = holder;
                // Scheduled under the same name that show and dismiss reuse. Loading toasts skip
                // this and stay until dismissed.
                TaskUtils.postLazyTaskMain("dismiss-toast-popup-" + key, 2300, () -> {
                    finalHolder.dismissRunnable.run();
                });
            }
        });
    }

    public static void clean(Activity context) {
        // Alias for dismiss.
        dismiss(context);
    }
    public static void clean(View view) {
        dismiss(view);
    }

    public static void setParentView(View root) {
        // Replaces the anchor for later toasts; it only affects toasts shown after this call.
        weakParentView = new WeakReference<>(root);
    }
    public static void clearParentView() {
        // Clears the anchor, so later toasts fall back to their own container view.
        weakParentView.clear();
    }
}
