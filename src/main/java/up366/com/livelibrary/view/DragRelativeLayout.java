/*
 * Lets the user drag the layout with one finger. Each move or lift shifts its left and top margins
 * by the finger's travel since the last event, clamped to a screen size read once at construction.
 */
package up366.com.livelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class DragRelativeLayout extends RelativeLayout {
    /**
     * Raw screen position of the finger at the last handled event, which each move measures from.
     */
    private int deltaX;
    private int deltaY;
    private int w;
    private int h;


    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        w = getScreenWidth(context);
        h = getScreenHeight(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 获取手指的坐标
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // ACTION_DOWN表示手指的按下事件
        // ACTION_UP表示手指提起事件
        // ACTION_MOVE表示手指的移动事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取手指按下去的位置
                deltaX = x;
                deltaY = y;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                // The parent must supply FrameLayout layout params, or this cast throws.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
                // For example, with leftMargin 100 and the finger going from x 300 to 320, left
                // becomes 120.
                int left = params.leftMargin + x - deltaX;
                int top = params.topMargin + y - deltaY;
                left = Math.max(0 + 0, left);
                top = Math.max(0 + 0, top);
                // If the view is wider than the screen, this bound is negative and overrides the
                // zero floor.
                left = Math.min(w - getWidth(), left);
                top = Math.min(h - getHeight(), top);
                params.setMargins(left, top, params.rightMargin, params.bottomMargin);
                setLayoutParams(params);
                // Resetting the reference point makes the next move add only new travel.
                deltaX = x;
                deltaY = y;
                break;
            }
            default:
                break;
        }
        // Consuming every event, down included, keeps later move and up events coming to this
        // view.
        return true;
    }

    /**
     * 获取屏幕的宽度（不包括屏幕的虚拟按键）
     */
    private int getScreenWidth(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度（不包括屏幕的虚拟按键）
     */
    private int getScreenHeight(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }


}
