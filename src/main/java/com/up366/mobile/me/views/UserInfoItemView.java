/*
 * A configurable list row that reads its title, tip text, tip color, head-photo flag and arrow
 * flag from XML attributes, inflates its layout through data binding, and shows only the parts
 * those values turn on. After construction, setHeadImageSrc loads a photo from a URL. The setText
 * overloads update the tip, and the longer overload also sets the tip color and the arrow
 * visibility.
 */
package com.up366.mobile.me.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ViewUtil;
import com.up366.mobile.databinding.UserInfoItemViewBinding;

public class UserInfoItemView extends LinearLayout {

    private UserInfoItemViewBinding binding;
    private String titleText;
    private String rightTipText;
    private boolean showHeadPhoto;
    private boolean hasRightArrow;
    private int rightTipColor;

    public UserInfoItemView(Context context) {
        super(context);
        initAttr(context, null, 0);
    }

    public UserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs, 0);
    }

    public UserInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs, defStyle);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // From the one-argument constructor attrs is null, so the values come only from the theme
        // or from the defaults given below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserInfoItemView);
        titleText = ta.getString(R.styleable.UserInfoItemView_uiiv_title);
        rightTipText = ta.getString(R.styleable.UserInfoItemView_uiiv_rightTip);
        // When the attribute is absent, the tip color falls back to the c5 color resource.
        rightTipColor = ta.getColor(R.styleable.UserInfoItemView_uiiv_rightTipColor, getResources().getColor(R.color.c5));
        showHeadPhoto = ta.getBoolean(R.styleable.UserInfoItemView_uiiv_showHeadPhoto, false);
        hasRightArrow = ta.getBoolean(R.styleable.UserInfoItemView_uiiv_hasRightArrow, false);
        // All needed values have already been copied into fields, so the TypedArray can be
        // released before init builds the views.
        ta.recycle();
        init();
    }

    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.user_info_item_view, this, true);
        binding.userInfoItemText.setText(titleText);
        // The photo, arrow and tip are all hidden first, then each is shown again only when its
        // flag or text calls for it.
        ViewUtil.gone(binding.userInfoImg, binding.userInfoRightArrow, binding.userInfoItemContent);
        if (showHeadPhoto) {
            ViewUtil.visible(binding.userInfoImg);
            BitmapUtilsUp.display(binding.userInfoImg, R.drawable.icon_head_photo_default);
        }
        if (hasRightArrow) {
            ViewUtil.visible(binding.userInfoRightArrow);
        }
        // A null or empty tip keeps the tip view gone. Later setText calls change its text and
        // color but never make it visible.
        if (!StringUtils.isEmptyOrNull(rightTipText)) {
            ViewUtil.visible(binding.userInfoItemContent);
            binding.userInfoItemContent.setText(rightTipText);
            binding.userInfoItemContent.setTextColor(rightTipColor);
        }

    }

    /**
     * This only loads the image. If showHeadPhoto was false, the image view stays gone.
     */
    public void setHeadImageSrc(String headImageSrc) {
        BitmapUtilsUp.display(binding.userInfoImg, headImageSrc, R.drawable.icon_head_photo_default);
    }

    public void setText(String text) {
        binding.userInfoItemContent.setText(text);
    }

    /**
     * Unlike the one-argument form, this also sets the color and toggles the arrow. It still
     * leaves the tip's visibility as init set it.
     */
    public void setText(String text, int rightTipColor, boolean hasRightArrow) {
        binding.userInfoItemContent.setTextColor(rightTipColor);
        binding.userInfoItemContent.setText(text);
        if(hasRightArrow) {
            ViewUtil.visible(binding.userInfoRightArrow);
        }else{
            ViewUtil.gone(binding.userInfoRightArrow);
        }
    }
}
