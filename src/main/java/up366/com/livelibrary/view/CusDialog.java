/*
 * Shows the dialog with the navigation bar hidden, and a listener re-hides the bar whenever system
 * UI visibility changes, for example when a touch brings it back.
 */
package up366.com.livelibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class CusDialog extends Dialog {
    public CusDialog(Context context) {
        super(context);
    }

    public CusDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        //如果有虚拟按键先隐藏或者设置为弹窗模式
        Window window = getWindow();
        // Without a window there is no decor view to adjust, so the dialog is shown as is.
        if (window == null) {
            super.show();
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            //重新隐藏虚拟按键
            window.getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Sticky immersive mode exists only from KitKat, so older devices fall back to
                    // low-profile mode.
                    uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                window.getDecorView().setSystemUiVisibility(uiOption);
            });
            super.show();
        }
    }
}
