/*
 * Shows one of several screen states inside a single inflated layout: a spinning loading
 * indicator, an empty picture with a tip, a poor-network page with two buttons, or a server-error
 * page with one retry button. Each show method sets the visibility of the same five views itself
 * and starts or cancels the loading animation, so the methods can be called in any order and the
 * last call decides what is shown. setData drives the same views from an EmptyViewModel.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.AnimUtils;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.common.views.viewmodel.EmptyViewModel;
import com.up366.mobile.commonui.LookHelpActivity;
import com.up366.mobile.databinding.EmptyStateViewBinding;

/**
 * 错误,空状态视图
 */
public class EmptyStateView extends FrameLayout {

    /**
     * Set once by init, which every constructor calls, so every other method can use it without a
     * null check.
     */
    EmptyStateViewBinding binding;

    public EmptyStateView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's root becomes a child of this FrameLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.empty_state_view, this, true);
    }

    public void setData(EmptyViewModel data) {
        // A null model leaves whatever state was shown before.
        if (data == null) {
            return;
        }
        // Both buttons are hidden first, so a model without button labels does not keep buttons
        // left over from an earlier state.
        binding.btnEmptyStateLeft.setVisibility(View.GONE);
        binding.btnEmptyStateRight.setVisibility(View.GONE);

        // The loading branch returns early, so the tip text, image and buttons are not updated;
        // the old tip stays in the hidden views.
        if (data.isLoading()) {
            binding.emptyLoadingLayout.setVisibility(VISIBLE);
            AnimUtils.showAnimation(binding.emptyLoadingImg);
            binding.ivEmptyStateTipimg.setVisibility(GONE);
            binding.tvEmptyViewTip.setVisibility(GONE);
            return;
        } else {
            binding.emptyLoadingLayout.setVisibility(GONE);
            AnimUtils.cancelAnimation(binding.emptyLoadingImg);
            binding.ivEmptyStateTipimg.setVisibility(VISIBLE);
            binding.tvEmptyViewTip.setVisibility(VISIBLE);
        }

        binding.tvEmptyViewTip.setText(data.getTipMessage());
        // A resource id of 0 means no image, and the previously set picture stays.
        if (data.getTipImage() != 0) {
            binding.ivEmptyStateTipimg.setImageResource(data.getTipImage());
        }
        // A button is shown only when its label is neither null nor empty, and it gets the model's
        // listener as is.
        if (!StringUtils.isEmptyOrNull(data.getLeftBtn())) {
            binding.btnEmptyStateLeft.setVisibility(View.VISIBLE);
            binding.btnEmptyStateLeft.setText(data.getLeftBtn());
            binding.btnEmptyStateLeft.setOnClickListener(data.getLeftBtnListener());
        }
        if (!StringUtils.isEmptyOrNull(data.getRightBtn())) {
            binding.btnEmptyStateRight.setVisibility(View.VISIBLE);
            binding.btnEmptyStateRight.setText(data.getRightBtn());
            binding.btnEmptyStateRight.setOnClickListener(data.getRightBtnListener());
        }
    }

    /**
     * 显示透明的加载中状态
     */
    public void showTransparentLoadingState() {
        ViewUtil.visible(binding.emptyLoadingLayout);
        AnimUtils.showAnimation(binding.emptyLoadingImg);
        // The root background is set to transparent here, and no other method in this class sets
        // it again.
        binding.rootView.setBackgroundColor(Color.TRANSPARENT);
        ViewUtil.gone(binding.btnEmptyStateLeft, binding.btnEmptyStateRight, binding.ivEmptyStateTipimg, binding.tvEmptyViewTip);
    }

    /**
     * 显示加载中状态
     */
    public void showLoadingState() {
        // Same as the transparent variant, but the root background is left unchanged.
        ViewUtil.visible(binding.emptyLoadingLayout);
        AnimUtils.showAnimation(binding.emptyLoadingImg);
        ViewUtil.gone(binding.btnEmptyStateLeft, binding.btnEmptyStateRight, binding.ivEmptyStateTipimg, binding.tvEmptyViewTip);
    }

    /**
     * 网络不佳页面
     */
    public void showPoorNetStateError(OnClickListener onClickListener) {
        ViewUtil.gone(binding.emptyLoadingLayout);
        AnimUtils.cancelAnimation(binding.emptyLoadingImg);
        // Button labels are not set here, so both buttons keep whatever text they already have.
        ViewUtil.visible(binding.btnEmptyStateLeft, binding.btnEmptyStateRight, binding.ivEmptyStateTipimg, binding.tvEmptyViewTip);
        binding.ivEmptyStateTipimg.setImageResource(R.drawable.bg_empty_state4);
        binding.tvEmptyViewTip.setText(R.string.poor_network_state_tip);
        // The left button opens the help page using the clicked view's context; the right button
        // runs the caller's listener.
        binding.btnEmptyStateLeft.setOnClickListener(view -> LookHelpActivity.openPage(view.getContext()));
        binding.btnEmptyStateRight.setOnClickListener(onClickListener);
    }

    /**
     * 显示空状态
     * emptyStateTip 提示语
     */
    public void showEmptyState(String emptyStateTip) {
        // Uses bg_empty_state3 as the default picture.
        showEmptyState(R.drawable.bg_empty_state3, emptyStateTip);
    }

    public void showEmptyState(int emptyStateImgResId, String emptyStateTip) {
        // Both buttons are hidden, so the empty state offers no action.
        ViewUtil.gone(binding.emptyLoadingLayout, binding.btnEmptyStateLeft, binding.btnEmptyStateRight);
        AnimUtils.cancelAnimation(binding.emptyLoadingImg);
        ViewUtil.visible(binding.ivEmptyStateTipimg, binding.tvEmptyViewTip);
        binding.ivEmptyStateTipimg.setImageResource(emptyStateImgResId);
        binding.tvEmptyViewTip.setText(emptyStateTip);
    }

    /**
     * 错误 服务器错误
     */
    public void showErrorState(OnClickListener onClickListener) {
        // Only the right button is shown, and it gets the caller's listener.
        ViewUtil.gone(binding.emptyLoadingLayout, binding.btnEmptyStateLeft);
        AnimUtils.cancelAnimation(binding.emptyLoadingImg);
        ViewUtil.visible(binding.ivEmptyStateTipimg, binding.tvEmptyViewTip, binding.btnEmptyStateRight);
        binding.ivEmptyStateTipimg.setImageResource(R.drawable.bg_empty_state4);
        binding.tvEmptyViewTip.setText(R.string.live_course_server_error);
        binding.btnEmptyStateRight.setOnClickListener(onClickListener);
    }
}
