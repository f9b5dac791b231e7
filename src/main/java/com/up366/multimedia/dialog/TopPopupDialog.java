/*
 * Full-width pop-up that lists album folders through TopPopupAdapter. The constructor fills the
 * adapter and builds a staggered slide-in animation. onCreateView lays out a gray backdrop under
 * the list, and setUiBeforShow attaches the divider, adapter, item clicks and animation. show and
 * dismiss report visibility to an optional listener. A tap on a row marks it selected and passes
 * the click on without closing the dialog.
 */
package com.up366.multimedia.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.afollestad.materialcamera.R;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.up366.multimedia.util.AlbumHelper;

import java.util.List;

public class TopPopupDialog extends BaseDialog<TopPopupDialog> {
    private TopPopupAdapter mAdapter;
    private LayoutAnimationController mLac;

    /**
     * Opaque light gray divider, drawn at the height set by mDividerHeight in dp.
     */
    private int mDividerColor = 0xFFCCCCCC;//默认分割线
    private ListView mLv;
    private float mDividerHeight = 0.5f;

    private OnOperItemClickL mOnOperItemClickL;

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    public interface OnShowStateUpdateListener {
        void onShowStateChanged(boolean isShow);
    }

    private OnShowStateUpdateListener showStateUpdateListener;

    public void setShowStateUpdateListener(OnShowStateUpdateListener showStateUpdateListener) {
        this.showStateUpdateListener = showStateUpdateListener;
    }

    public TopPopupDialog(Context context, List<AlbumHelper.ImageBucket> buckets) {
        // The adapter is filled here so it already holds the buckets when setUiBeforShow attaches
        // it.
        super(context, true);
        mAdapter = new TopPopupAdapter(context);
        mAdapter.setDatas(buckets);
        init();
    }

    private void init() {
        // A scale of 1 requests the full screen width from the base dialog.
        widthScale(1);
        // Each row slides in from two of its own widths to the right into place over 550 ms. With
        // a delay of 0.12, each row starts about 66 ms (0.12 × 550) after the one before it.
        TranslateAnimation tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        tAnimation.setInterpolator(new DecelerateInterpolator());
        tAnimation.setDuration(550);
        mLac = new LayoutAnimationController(tAnimation, 0.12f);
        mLac.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public View onCreateView() {
        FrameLayout llContainer = new FrameLayout(mContext);

        // 背景
        View view = new View(mContext);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.media_gray));
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The backdrop begins 50 dp down, leaving the top strip uncovered.
        flp.topMargin = dp2px(50);
        view.setLayoutParams(flp);
        llContainer.addView(view);

        // 列表
        mLv = new ListView(mContext);
        FrameLayout.LayoutParams listParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list normally starts at the same 50 dp, but one specific device model on API 28 gets
        // 25 dp instead; 160 dp is kept free below the list.
        listParams.topMargin = dp2px(isSpecialDevice() ? 25 : 50);
        listParams.bottomMargin = dp2px(160);
        mLv.setLayoutParams(listParams);
        mLv.setCacheColorHint(0);
        mLv.setFadingEdgeLength(0);
        mLv.setVerticalScrollBarEnabled(false);
        mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mLv.setBackgroundResource(R.drawable.bg_repeat_drawable);
        // One listener is shared by the backdrop and the container, so a tap anywhere outside a
        // row closes the dialog.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        view.setOnClickListener(onClickListener);
        llContainer.setOnClickListener(onClickListener);
        llContainer.addView(mLv);

        return llContainer;
    }

    private boolean isSpecialDevice(){
        return "PACM00".equals(Build.MODEL) && Build.VERSION.SDK_INT == 28 ;
    }

    @Override
    public void setUiBeforShow() {
        mLv.setDivider(new ColorDrawable(mDividerColor));
        mLv.setDividerHeight(dp2px(mDividerHeight));
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated before the caller's listener runs, so the listener
                // already sees the newly selected bucket.
                mAdapter.setSelectedPosition(position);
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        mLv.setLayoutAnimation(mLac);
    }

    public void setSelectedPostion(int position) {
        mAdapter.setSelectedPosition(position);
    }

    @Override
    public void show() {
        // The listener is told only after the base show or dismiss has run.
        super.show();
        if ( showStateUpdateListener != null ){
            showStateUpdateListener.onShowStateChanged(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if ( showStateUpdateListener != null ){
            showStateUpdateListener.onShowStateChanged(false);
        }
    }
}
