/*
 * A LinearLayout that inflates a profile header through data binding and fills it from a UserInfo:
 * the real name, the user name, and a photo loaded from the user's photo URL with the default head
 * icon as placeholder. Callers call setData with each user. getHeadPhotoView exposes the photo
 * view.
 */
package com.up366.mobile.me.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.logic.user.UserInfo;
import com.up366.mobile.databinding.MeFragmentHeadPhotoItemViewBinding;

public class MeFragmentHeadPhotoItemView extends LinearLayout {
    private MeFragmentHeadPhotoItemViewBinding binding;

    /**
     * The one- and two-argument constructors both chain into the three-argument one, so the layout
     * is inflated exactly once on every construction path.
     */
    public MeFragmentHeadPhotoItemView(Context context) {
        this(context, null);
    }

    public MeFragmentHeadPhotoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeFragmentHeadPhotoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot set to true, the inflated layout becomes a child of this view, so the
        // binding's views are live as soon as the constructor returns.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.me_fragment_head_photo_item_view, this, true);
    }

    public void setData(UserInfo userInfo) {
        binding.name.setText(userInfo.getRealname());
        binding.account.setText(userInfo.getUsername());
        BitmapUtilsUp.display(binding.mePhoto, userInfo.getPhotoUrl(), R.drawable.icon_head_photo_default);
    }

    public View getHeadPhotoView() {
        return binding.mePhoto;
    }
}
