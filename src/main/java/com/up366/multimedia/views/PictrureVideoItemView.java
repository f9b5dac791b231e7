/*
 * Grid cell view for one PictureVideo item: it shows an add button, a picture, or a video
 * thumbnail with a play badge, plus a delete badge in edit mode. The owning grid sets mode and
 * size, position and edit mode, and then binds an item with setData. setModelAndSize has to come
 * before setData because setData reads its values. Taps on the cell or on the delete badge go to
 * the OnPicVideoItemClickListener with the stored item and position. setData resets the image's
 * scale settings on every bind, so a reused cell does not keep the single-item layout.
 */
package com.up366.multimedia.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialcamera.R;
import com.bumptech.glide.Glide;
import com.up366.common.BitmapUtilsUp;
import com.up366.multimedia.listener.OnPicVideoItemClickListener;
import com.up366.multimedia.model.PictureVideo;

import java.io.File;

public class PictrureVideoItemView extends FrameLayout {

    private ImageView viewPicVideoBtn, viewPicImage;
    private ImageView delView;
    private PictureVideo pictureVideo;
    private View addBtnView;
    private boolean editMode,isAddModel;
    private OnPicVideoItemClickListener itemClickListener;
    private ImageView.ScaleType defaultScaleType;
    private boolean defaultAdjustViewBounds;

    public PictrureVideoItemView(Context context) {
        super(context);
        init(context);
    }

    public PictrureVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PictrureVideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forces the width to WRAP_CONTENT each time the cell is attached, replacing any width the
        // parent assigned.
        getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    private void init(Context context){
        View view = View.inflate(context, R.layout.view_picture_video_item,  this);
        viewPicVideoBtn = view.findViewById(R.id.view_pic_video_btn);
        delView = view.findViewById(R.id.view_delete_view);
        viewPicVideoBtn.setVisibility(GONE);
        delView.setVisibility(GONE);
        viewPicImage = (ImageView) view.findViewById(R.id.view_pic_image);
        // The layout's default scale type and bounds setting are saved so that setData can restore
        // them before each bind.
        defaultScaleType = viewPicImage.getScaleType();
        defaultAdjustViewBounds = viewPicImage.getAdjustViewBounds();
        addBtnView = view.findViewById(R.id.add_btn_layout);

        // Both listeners read pictureVideo, position and editMode at click time, so the listener
        // receives whatever the latest setData, setPosition or setEditMode calls stored; nothing
        // fires while no listener is set.
        delView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onDeleteItem(v, pictureVideo, position);
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(view, pictureVideo, position, editMode);
                }
            }
        });
    }

    /**
     * Index of the cell in the grid, set by the owner and passed through on both click callbacks.
     */
    private int position;
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Item count of the grid, from setModelAndSize; a value of 1 outside add mode selects the
     * natural-aspect layout.
     */
    private int itemSize;

    public void setData(PictureVideo pictureVideo){
       this.pictureVideo = pictureVideo;
       // The play badge shows only for videos.
       viewPicVideoBtn.setVisibility(pictureVideo.isVideo() ? VISIBLE : GONE);

        // All parts are hidden and the scale settings are reset first, so a reused cell shows only
        // what this item needs; type 0 then shows just the add button.
        addBtnView.setVisibility(GONE);
        viewPicImage.setVisibility(GONE);
        viewPicImage.setAdjustViewBounds(defaultAdjustViewBounds);
        viewPicImage.setScaleType(defaultScaleType);
        // 0: 添加按钮
        if (pictureVideo.type == 0){
            addBtnView.setVisibility(VISIBLE);
            return ;
        }

        // 1: 图片
        if (pictureVideo.type == 1){
            viewPicImage.setVisibility(VISIBLE);
            // A lone picture outside add mode, meaning isAddModel false and itemSize 1, is shown
            // at its own aspect ratio and aligned to the start instead of using the layout's
            // default scale type.
            if (!isAddModel && itemSize == 1){
                viewPicImage.setAdjustViewBounds(true);
                viewPicImage.setScaleType(ImageView.ScaleType.FIT_START);
            }
            BitmapUtilsUp.display(viewPicImage, pictureVideo.url, R.drawable.media_default);
        }else {
            // Any type other than 0 or 1 takes this branch and is loaded with Glide rather than
            // BitmapUtilsUp.
            viewPicImage.setVisibility(VISIBLE);
            if (!isAddModel && itemSize == 1){
                viewPicImage.setAdjustViewBounds(true);
                viewPicImage.setScaleType(ImageView.ScaleType.FIT_START);
            }

            // A url beginning with "/" is treated as a local path and wrapped as a file URI;
            // anything else is parsed as a URI.
            if (pictureVideo.url.startsWith("/")){
                Glide.with(viewPicImage.getContext())
                        .load(Uri.fromFile(new File(pictureVideo.url)))
                        .into(viewPicImage);
            }else {
                Glide.with(viewPicImage.getContext())
                        .load(Uri.parse(pictureVideo.url))
                        .into(viewPicImage);

            }
        }
    }

    public void setItemClickListener(OnPicVideoItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // The delete badge follows edit mode, and editMode is also passed to onItemClick.
        delView.setVisibility(editMode ? VISIBLE : GONE);
    }

    public void setModelAndSize(boolean isAddModel, int gridSize) {
        // Only setData reads these values, so this has to be called before setData for them to
        // take effect.
        this.isAddModel = isAddModel;
        this.itemSize = gridSize;
    }
}
