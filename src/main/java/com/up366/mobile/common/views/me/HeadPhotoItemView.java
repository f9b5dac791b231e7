/*
 * A selectable head-photo tile. Each constructor leads into initAttr, which inflates the layout,
 * and setData then binds one UserPhoto's image, name and selected frame. A tap does not change
 * selection here: it posts a SelectHeadPhotoEvent on the event bus, and any change of selection is
 * left to whatever handles that event.
 */
package com.up366.mobile.common.views.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.up366.common.BitmapUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.event.SelectHeadPhotoEvent;
import com.up366.mobile.common.logic.model.UserPhoto;
import com.up366.mobile.databinding.MePhotoItemViewLayoutBinding;

public class HeadPhotoItemView extends FrameLayout {

    private MePhotoItemViewLayoutBinding binding;
    private UserPhoto photoData;

    public HeadPhotoItemView(@NonNull Context context) {
        super(context);
        initAttr(context,null,0);
    }

    public HeadPhotoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context,attrs,0);
    }

    public HeadPhotoItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs,defStyleAttr);
    }

    /**
     * The layout is inflated with attachToRoot true, so it becomes this frame's child and binding
     * refers to it from then on.
     */
    private void initAttr(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){

        binding = (MePhotoItemViewLayoutBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.me_photo_item_view_layout,this,true);

    }

    public void setData(UserPhoto photoData){
        this.photoData = photoData;
        // The default head icon is passed as the fallback image for this URL.
        BitmapUtilsUp.display(binding.image,photoData.getUrl(),R.drawable.icon_head_photo_default);
        // The selected photo gets the bordered background and the others get the plain one, so
        // setData must be called again when selection changes for the frame to update.
        binding.headLayout.setBackgroundResource(photoData.isSelected()?R.drawable.white_background_10dp_width1dp:R.drawable.white_background_10dp);
        binding.text.setText(photoData.getPhotoName());
        setOnClickListener(v -> {
            EventBusUtilsUp.post(new SelectHeadPhotoEvent(photoData));
        });
    }
}
