/*
 * Builds a configurable app bar that reads its XML attributes once in init, shows or hides the
 * back, message, find-course and title views, picks light or dark icon variants and sets up
 * elevation. Two menus are kept as lists of name/listener pairs: the title list is opened by
 * tapping the title or arrow, and the right list is opened by showRightDropDownMenu. Both open
 * through one dialog builder that fills a RecyclerView from the matching list. onMeasure and
 * onLayout read the bar's screen position, and when its top is at y<=0 they add the status bar
 * height to its height and top padding so content sits below the status bar. Status bar icon
 * colour is set by system UI flags on API 23+, and below that by a background drawable that
 * darkens the status bar strip.
 */
package com.up366.mobile.common.views;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.up366.common.DpUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.global.GB;
import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseRecyclerAdapter;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.PlatformUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.TitleBarViewLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class TitleBarView extends AppBarLayout {
    public TitleBarViewLayoutBinding binding;
    /**
     * Type 0 gives the children their type 1 (light) icon set and the white arrow; any other value
     * gives type 0 and the dark arrow.
     */
    private int type = 0;
    private boolean showFindCourse = false;
    private boolean showMessage = false;
    private boolean showBack = true;
    private boolean showTitle = true;
    private int titleColor = 0;
    /**
     * Read by the pre-M background drawable on every draw, so changing it takes effect on the next
     * invalidate.
     */
    private boolean lightMode = false;
    private String titleContent;
    /**
     * Pixels from tbv_elevation, defaulting to the title_bar_elevation dimen; it drives the state
     * animator on API 21+, and below that it only decides whether the divider line shows.
     */
    private float elevation;
    /**
     * Platform status bar height in pixels, or 0 when the system dimen is not found, which turns
     * every status-bar adjustment into a no-op.
     */
    private int statusBarHeight;
    private boolean hasStatusBar;

    /**
     * Entries for the title menu (dialog type 1); adding to an empty list also wires the title and
     * arrow clicks.
     */
    private List<MenuHolder> menus = new ArrayList<>();
    /**
     * Entries for the right menu (dialog type 0); adding to it shows no button, so the caller must
     * open it.
     */
    private List<MenuHolder> menusRight = new ArrayList<>();
    /**
     * Called when either menu's dialog is dismissed, not only the right one.
     */
    private DialogInterface.OnDismissListener menusRightDismissListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TitleBarView(Context context) {
        super(context);
        init(context, null, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        setClipChildren(false);
        // Inflated and attached first because every later step reads the binding's views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.title_bar_view_layout, this, true);
        if (attrs != null) {
            TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBarView);
            type = mTypedArray.getInt(R.styleable.TitleBarView_tbv_type, 0);
            showBack = mTypedArray.getBoolean(R.styleable.TitleBarView_tbv_showBack, true);
            showMessage = mTypedArray.getBoolean(R.styleable.TitleBarView_tbv_showMessage, false);
            showFindCourse = mTypedArray.getBoolean(R.styleable.TitleBarView_tbv_showFindCourse, false);
            hasStatusBar = mTypedArray.getBoolean(R.styleable.TitleBarView_tbv_hasStatusBar, false);
            showTitle = mTypedArray.getBoolean(R.styleable.TitleBarView_tbv_showTitle, true);
            lightMode = mTypedArray.getBoolean(R.styleable.TitleBarView_tbv_lightMode, false);
            titleContent = mTypedArray.getString(R.styleable.TitleBarView_tbv_title);
            titleColor = mTypedArray.getColor(R.styleable.TitleBarView_tbv_titleColor, Color.BLACK);
            elevation = mTypedArray.getDimension(R.styleable.TitleBarView_tbv_elevation, getContext().getResources().getDimension(R.dimen.title_bar_elevation));
            mTypedArray.recycle();
        }
        // Everything optional starts hidden and only the flags that are true re-show views; arrow,
        // right text, right icon and left text stay hidden until their own methods show them.
        ViewUtil.gone(binding.back, binding.message, binding.findCourse, binding.title,
                binding.arrow, binding.rightText, binding.rightIcon, binding.leftText);
        if (showMessage) {
            ViewUtil.visible(binding.message);
        }
        if (showBack) {
            ViewUtil.visible(binding.back);
        }
        if (showFindCourse) {
            ViewUtil.visible(binding.findCourse);
        }
        if (showTitle) {
            ViewUtil.visible(binding.title);
            // A missing or empty title attribute keeps the text the layout supplies.
            if (!StringUtils.isEmptyOrNull(titleContent)) {
                binding.title.setText(titleContent);
            }
        }
        setType(type);
        binding.title.setTextColor(titleColor);
        // On two specific device models the title is forced to a fixed 350dp width.
        if (Build.MODEL.contains("OPPO R9s") || Build.MODEL.contains("G750-T01")) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.title.getLayoutParams();
            layoutParams.width = DpUtilsUp.dp2px(350);
            binding.title.setLayoutParams(layoutParams);
        }
        setUpStatusBarLightMode(lightMode);
        // The divider is hidden by default and only stands in for a shadow below API 21 when
        // elevation > 0.
        binding.line.setVisibility(View.INVISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The enabled state animates to the elevation over 300 ms and the default state jumps
            // to the same value, so the bar keeps its shadow in every state; this replaces
            // AppBarLayout's own state animator.
            StateListAnimator sla = new StateListAnimator();
            sla.addState(new int[]{android.R.attr.enabled},
                    ObjectAnimator.ofFloat(this, "elevation", elevation).setDuration(300));
            sla.addState(new int[]{},
                    ObjectAnimator.ofFloat(this, "elevation", elevation).setDuration(0));
            setStateListAnimator(sla);
        } else {
            if (elevation > 0) {
                binding.line.setVisibility(View.VISIBLE);
            }
        }
        statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
    }


    /**
     * Only the icon variants change here; the title colour is set separately through titleColor or
     * setTitleColor.
     */
    public void setType(int type) {
        this.type = type;
        if (type == 0) {
            binding.back.setType(1);
            binding.message.setIconType(1);
            binding.findCourse.setType(1);
            binding.arrow.setImageResource(R.drawable.title_arrow_white);
        } else {
            binding.back.setType(0);
            binding.message.setIconType(0);
            binding.findCourse.setType(0);
            binding.arrow.setImageResource(R.drawable.title_arrow_dark);
        }
    }

    /**
     * Only when the list is empty, the arrow is shown and the title shrinks to wrap_content with a
     * 200dp cap and no padding so the arrow fits beside it, and clicks are bound; after
     * removeDropDownMenuItem empties the list, the next add binds them again.
     */
    public void addDropDownMenuItem(String name, OnClickListener listener) {
        if (menus.size() == 0) {
            binding.arrow.setVisibility(View.VISIBLE);
            binding.title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            binding.title.setMaxWidth(DpUtilsUp.dp2px(200));
            binding.title.setPadding(0, 0, 0, 0);
            binding.title.requestLayout();
            ViewUtil.bindOnClickListener(binding.title, v -> {
                showDropDownMenus(1);
            });
            ViewUtil.bindOnClickListener(binding.arrow, v -> {
                showDropDownMenus(1);
            });
        }
        menus.add(new MenuHolder(name, listener));
    }

    /**
     * Applies the same title/arrow layout change as the first menu item but binds no click
     * handlers.
     */
    public void showArrow() {
        binding.arrow.setVisibility(View.VISIBLE);
        binding.title.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.title.setMaxWidth(DpUtilsUp.dp2px(200));
        binding.title.setPadding(0, 0, 0, 0);
        binding.title.requestLayout();
    }

    /**
     * Only the entries are cleared; the arrow stays visible and its clicks still open an empty
     * menu.
     */
    public void removeDropDownMenuItem() {
        if (menus.size() != 0) {
            menus.clear();
        }
    }

    public void removeRightDropDownMenuItem() {
        if (menusRight.size() != 0) {
            menusRight.clear();
        }
    }

    public void addRightDropDownMenuItem(String name, OnClickListener listener) {
        menusRight.add(new MenuHolder(name, listener));
    }

    public void setRightDropDownMenuDissmissListener(DialogInterface.OnDismissListener listener) {
        menusRightDismissListener = listener;
    }

    public void showRightDropDownMenu() {
        showDropDownMenus(0);
    }

    /**
     * width 0 keeps the layout width, bgColor -1 keeps the layout backgrounds, and selColor is
     * used for items whose name equals selName.
     */
    public void showRightDropDownMenu(int width, int bgColor, int itemColor, int selColor, String selName) {
        showDropDownMenus(0, width, bgColor, itemColor, selColor, selName);
    }

    /**
     * Defaults to the layout width, layout backgrounds, textBlack items and a selection colour of
     * -1.
     */
    private void showDropDownMenus(int type) {
        showDropDownMenus(type, 0, -1, getContext().getResources().getColor(R.color.textBlack), -1, "");
    }

    /**
     * Each call builds a new dialog. Type 1 rotates the arrow and uses a full-width layout pinned
     * to the top; other types use the arrow layout pinned top-end. Both start title_bar_height
     * below the top.
     */
    private void showDropDownMenus(int type, int width, int bgColor, int itemColor, int selColor, String selName) {
        Dialog dialog = new AppCompatDialog(getContext(), R.style.TitleBarDropDown);
        View layout;
        if (type == 1) { //主标题下拉选中标题列表
            AnimUtils.roate1(binding.arrow);
            layout = LayoutInflater.from(getContext()).inflate(R.layout.titleview_dropdown_layout, null);
        } else {//更多的列表
            layout = LayoutInflater.from(getContext()).inflate(R.layout.titleview_dropdown_layout_arrow, null);
        }
        // -1 means keep the layout background, so opaque white, whose int value is -1, cannot be
        // applied here.
        if (bgColor != -1) {
            layout.findViewById(R.id.recycleView).setBackgroundColor(bgColor);
            layout.findViewById(R.id.dropdown_upview).setBackgroundColor(bgColor);
        }
        RecyclerView recycleView = layout.findViewById(R.id.recycleView);
        if (width != 0) {
            recycleView.setMinimumWidth(width);
        }
        // The adapter reads menus or menusRight at bind time instead of copying them.
        initTitleMenus(type, dialog, recycleView, itemColor, selColor, selName);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            View decor = window.getDecorView();
            // The top padding is title_bar_height, so the list starts just under the bar's base
            // height; the status bar height is not added.
            int top = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            if (type == 1) {
                window.setGravity(Gravity.TOP);
                window.getDecorView().setPadding(0, top, 0, decor.getPaddingBottom());
                Point p = new Point();
                window.getWindowManager().getDefaultDisplay().getSize(p);
                // The title menu is stretched to the display width in pixels.
                layout.getLayoutParams().width = p.x;
            } else {//更多按钮
                window.setGravity(Gravity.TOP | Gravity.END);
                // The right menu keeps its left padding and cuts its right padding to a quarter,
                // e.g. 40px becomes 10px, so it sits nearer the screen edge.
                window.getDecorView().setPadding(decor.getPaddingLeft(), top, decor.getPaddingRight() / 4, decor.getPaddingBottom());
            }
            // The window background is made fully transparent so only the inflated menu is
            // visible.
            window.getDecorView().setBackgroundColor(0x00ffffff);
            // A touch that reaches the decor view, outside the list's own click handling, closes
            // the menu.
            window.getDecorView().setOnTouchListener((v, e) -> {
                dialog.dismiss();
                return v.performClick();
            });
        }
        dialog.setOnDismissListener(ddd -> {
            if (type == 1) {
                // Rotates the arrow back to undo the rotation done on open for the title menu.
                AnimUtils.roate2(binding.arrow);
            }
            if (menusRightDismissListener != null)
                menusRightDismissListener.onDismiss(dialog);
        });
        dialog.show();
    }

    private void initTitleMenus(int type, Dialog dialog, RecyclerView recycleView, int itemColor, int selColor, String selName) {
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a 1-unit translucent grey divider with 10dp padding between items.
        recycleView.addItemDecoration(new RecyclerViewDivider(getContext()).height(1).color(0x66AAAAAA).padding(DpUtilsUp.dp2px(10)));
        recycleView.setAdapter(new BaseRecyclerAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(inflate(parent, R.layout.titleview_dropdown_layout_item));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final MenuHolder menuHolder;
                if (type == 1) { //主标题下拉选中标题列表
                    menuHolder = menus.get(position);
                } else {//更多的列表
                    menuHolder = menusRight.get(position);
                }
                TextView textView = holder.itemView.findViewById(R.id.list_item);
                if (type == 1) textView.setGravity(Gravity.CENTER);
                textView.setTextColor(itemColor);
                // Selection is matched by name, so duplicate names all get selColor.
                if (menuHolder.name.equals(selName)) {
                    textView.setTextColor(selColor);
                }
                textView.setText(menuHolder.name);
                // The entry's listener runs before the dismiss, so the dismiss listener sees the
                // action's result.
                holder.itemView.findViewById(R.id.list_item).setOnClickListener(v -> {
                    menuHolder.listener.onClick(v);
                    dialog.dismiss();
                });
            }

            @Override
            public int getItemViewType(int position) {
                return 1;
            }

            @Override
            public int getItemCount() {
                if (type == 1) { //主标题下拉选中标题列表
                    return menus.size();
                } else {//更多的
                    return menusRight.size();
                }
            }
        });
    }

    /**
     * setAlpha fades the whole bar including its children, not just the background.
     */
    public void setBackgroundAlpha(float alpha) {
        setAlpha(alpha);
    }

    /**
     * Screen position buffer written by onMeasure and onLayout and read by the posted padding task
     * and the pre-M drawable; index 1 is the y coordinate.
     */
    private int[] location = new int[2];

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getLocationOnScreen(location);
        // The padding is applied after the current layout pass; e.g. a bar at y=0 gets
        // statusBarHeight as top padding, while a bar at y=80 gets 0.
        post(() -> {
            binding.getRoot().setPadding(0, location[1] > 0 ? 0 : statusBarHeight, 0, 0);
        });
        super.onLayout(changed, l, t, r, b);
    }

    public void setTitleColor(int color) {
        binding.title.setTextColor(color);
    }

    public void showTitle(boolean isShow) {
        binding.title.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showMessage(boolean isShow) {
        binding.message.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showFindCourse(boolean isShow) {
        binding.findCourse.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showBack(boolean isShow) {
        binding.back.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setBackImageResource(int resid) {
        binding.back.setImageResource(resid);
    }

    public void setTitle(String title) {
        binding.title.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
        // The height spec uses mode UNSPECIFIED, whose mode bits are zero, so adding
        // statusBarHeight to the int adds pixels; e.g. 144 + 72 gives a size of 216.
        int height = MeasureSpec.makeMeasureSpec(getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height), MeasureSpec.UNSPECIFIED);
        getLocationOnScreen(location);
        // A top at or above y=0 means the bar extends under the status bar.
        if (location[1] <= 0) {
            height += statusBarHeight;
        }
        binding.getRoot().setPadding(0, location[1] > 0 ? 0 : statusBarHeight, 0, 0);
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * The drawable is installed only when the root has no background; later calls only update
     * lightMode and redraw, because the drawable reads the fields at draw time.
     */
    private void setStatusBarLightMode(boolean light) {
        lightMode = light;
        if (binding.getRoot().getBackground() == null) {
            binding.getRoot().setBackgroundDrawable(new ColorDrawable() {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                @Override
                public void draw(Canvas canvas) {
                    if (android.os.Build.MODEL.equals("SM-N9008S")) { // 不处理透明状态栏
                        return;
                    }
                    if (PlatformUtils.isHorizontalWideScreen(getActivity())) {
                        return;
                    }
                    // The translucent strip is drawn only in light mode with the bar's top exactly
                    // at y=0, and it covers the statusBarHeight rows.
                    if (lightMode && location[1] == 0) {
                        paint.setColor(0x33000000);
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0, canvas.getWidth(), statusBarHeight, paint);
                    }
                }
            });
        }
        binding.getRoot().postInvalidate();
    }

    /**
     * Skipped in the layout editor. On API 23+ the decor's system UI flags are replaced with
     * LAYOUT_FULLSCREEN, plus LIGHT_STATUS_BAR when light, and lightMode is left unchanged; older
     * versions fall back to the background drawable.
     */
    public void setUpStatusBarLightMode(boolean light) {
        if (isInEditMode()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (light) {
                flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // The first use caches the activity window, so a window given to setWindow only takes
            // effect if it is set before this runs; init already calls this once.
            if (window == null) {
                window = getActivity().getWindow();
            }
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            setStatusBarLightMode(light);
        }
    }

    public void setOnBackClickListener(OnClickListener listener) {
        ViewUtil.bindOnClickListener(binding.back, listener);
    }

    /**
     * Null until setWindow or the first setUpStatusBarLightMode call on API 23+.
     */
    private Window window;

    public void setWindow(Window window) {
        this.window = window;
    }

    /**
     * Wrapper levels are unwrapped until an Activity is found. A context with no Activity under it
     * falls back to the current activity.
     */
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return GB.get().getCurrentActivity();
        }
    }

    /**
     * Each call replaces both the icon and the listener, then shows the button.
     */
    public void addRightButton(int resId, OnClickListener onClickListener) {
        binding.rightIcon.setImageResource(resId);
        ViewUtil.bindOnClickListener(binding.rightIcon, onClickListener);
        showRightButton(true);
    }

    public void showRightButton(boolean show) {
        // Hiding uses INVISIBLE, so the button keeps its space in the layout.
        binding.rightIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private static class MenuHolder {
        String name;
        OnClickListener listener;

        MenuHolder(String name, OnClickListener listener) {
            this.name = name;
            this.listener = listener;
        }
    }
}
