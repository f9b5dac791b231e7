/*
 * Builds a pop-up menu on a frameless CuDialog: addItem inflates one row per entry into the
 * dialog's ddm_layout container, and a click on a row passes that row's view to the single item
 * listener and then dismisses. Placement comes from window gravity plus a y offset equal to the
 * anchor view's height. An optional cursor view is animated or swapped between the jiantou_up and
 * jiantou_down images on show and dismiss. setOnItemClickListener must be called before any row is
 * clicked.
 */
package com.up366.mobile.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;

public class DropDownMenu {

    /**
     * Read at both show and dismiss time; when false, the cursor must be an ImageView because it
     * is cast to set the images.
     */
    private boolean hasAnim = true;

    private View cursor;

    private LayoutInflater lf;

    private View.OnClickListener onClickListener;

    private CuDialog dialog;

    public DropDownMenu(Context context){
        this(context, null);
    }

    public DropDownMenu(Context context,View atView) {
        this(context, atView, null);
    }

    public DropDownMenu(Context context, View atView, View cursor) {
        this.lf = LayoutInflater.from(context);
        dialog = new CuDialog(context, R.style.no_frame_no_bg_dialog).create(R.layout.drop_down_menu);
        if (atView != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            // getHeight is 0 if atView has not been laid out yet, which leaves the menu with no
            // vertical offset.
            lp.y = atView.getHeight();
            dialog.getWindow().setAttributes(lp);
        }
        if (cursor != null) {
            setCursor(cursor);
        }
    }

    public DropDownMenu(Context context,View atView,View cursor,int gravity)
    {
        this.lf = LayoutInflater.from(context);
        dialog = new CuDialog(context, R.style.no_frame_no_bg_dialog).create(R.layout.drop_down_menu);
        if (atView != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.gravity = Gravity.TOP | gravity;
            lp.y = atView.getHeight();
            dialog.getWindow().setAttributes(lp);

            FrameLayout cardView = (FrameLayout)dialog.getView(R.id.card_view);
            LinearLayout.LayoutParams lpc = (LinearLayout.LayoutParams)cardView.getLayoutParams();
            // Bit tests on the Gravity constants: Gravity.RIGHT (5) & LEFT (3) gives 1, so only
            // the right margin is set, while START or FILL_HORIZONTAL pass the LEFT test, and
            // FILL_HORIZONTAL also passes the RIGHT one.
            if ( (gravity & Gravity.LEFT)== Gravity.LEFT){
                lpc.leftMargin = DpUtilsUp.dp2px(5);
            }
            if ( (gravity & Gravity.RIGHT)== Gravity.RIGHT){
                lpc.rightMargin = DpUtilsUp.dp2px(5);
            }
        }
        if (cursor != null) {
            setCursor(cursor);
        }
    }

    /**
     * The argument is treated as dp and converted to pixels before being applied as left and right
     * padding on the decor view.
     */
    public void setHorizontalMargin(int px) {
        px = DpUtilsUp.dp2px(px);
        dialog.getWindow().getDecorView().setPadding(px,0,px,0);
    }

    /**
     * Resets gravity to top-center each time, overriding any gravity chosen in the constructor.
     */
    public void showMenuAt(View atView) {
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.y = atView.getHeight();
        w.setAttributes(lp);
        show();
    }

    public void showTriangle(){
        dialog.getView(R.id.triangle).setVisibility(View.VISIBLE);
        FrameLayout cardView = (FrameLayout)dialog.getView(R.id.card_view);
        LinearLayout.LayoutParams lpc = (LinearLayout.LayoutParams)cardView.getLayoutParams();
        // A -9dp top margin pulls the card up by 9dp toward the triangle made visible above.
        lpc.topMargin = DpUtilsUp.dp2px(-9);
    }

    public void showMenuAtRight(View atView) {
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // END follows layout direction, so in a right-to-left locale the menu sits at the left.
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.y = atView.getHeight();
        w.setAttributes(lp);
        show();
    }

    public void showMenuAt(View atView, int topMarginOffset) {
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // topMarginOffset is in pixels and added directly: an anchor 120px tall with offset 10
        // puts the menu 130px down.
        lp.y = atView.getHeight() + topMarginOffset;
        w.setAttributes(lp);
        show();
    }

    /**
     *
     * @param id return view id
     * @param name show text
     */
    public void addItem(int id, String name) {
        addItem(id, name, 0);
    }

    /**
     *
     * @param id return view id
     * @param name show text
     * @param textColor text color
     */
    public void addItem(int id, String name, int textColor) {
        addItem(id, name, textColor, 0);
    }

    /**
     *
     * @param id return view id
     * @param name show text
     * @param textColor text color
     * @param textSize sp
     */
    public void addItem(int id, String name, int textColor, int textSize) {
        // The row layout's first child must be a TextView, since it is cast and labelled here.
        FrameLayout item = (FrameLayout) lf.inflate(R.layout.drop_down_menu_item, null);
        item.setId(id);
        TextView text = (TextView) item.getChildAt(0);
        text.setText(name);
        // 0 means keep the layout's color, so a color value of 0 cannot be set; a textSize at or
        // below 0 keeps the default, otherwise it is in sp.
        if (textColor != 0) {
            text.setTextColor(textColor);
        }
        if (textSize > 0) {
            text.setTextSize(textSize);
        }
        dialog.addView(R.id.ddm_layout, item);
        item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener receives the row itself, whose id was set from the id argument; it
                // must be set beforehand or this throws NullPointerException.
                onClickListener.onClick(v);
                dismiss();
            }
        });
        final ViewGroup layout = (ViewGroup)dialog.getView(R.id.ddm_layout);
        // From the 11th row on, the window height is fixed at 500dp; clear does not undo this.
        if(layout.getChildCount() > 10){
            Window w = dialog.getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.height = DpUtilsUp.dp2px(500) ;
            w.setAttributes(lp);
        }
    }

    public void clear() {
        ViewGroup layout = (ViewGroup) dialog.getView(R.id.ddm_layout);
        layout.removeAllViews();
    }

    /**
     *
     * @param onClickListener return view DropDownMenuItem
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * With hasAnim true the cursor plays roate1, otherwise it switches to the jiantou_up image;
     * clearAnimation first stops any running dismiss animation.
     */
    public void show() {
        dialog.show();
        if (cursor != null) {
            cursor.clearAnimation();
            if (hasAnim) {
                AnimUtils.roate1(cursor);
            } else {
                ((ImageView) cursor).setImageResource(R.drawable.jiantou_up);
            }
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Replaces any dismiss listener on the dialog, including one set through CuDialog's
     * setOnDissmissListener.
     */
    public void setCursor(final View cursor) {
        this.cursor = cursor;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                cursor.clearAnimation();
                if (hasAnim) {
                    AnimUtils.roate2(cursor);
                } else {
                    ((ImageView) cursor).setImageResource(R.drawable.jiantou_down);
                }
            }
        });
    }

    /**
     * Takes effect on the next show or dismiss, since both read the field when they run.
     */
    public void hasAnim(boolean hasAnim) {
        this.hasAnim = hasAnim;
    }

}
