/*
 * Sizes the camera preview to the preview's width/height ratio, as large as it fits in the space
 * measured for it. setAspectRatio stores the ratio and requests a new layout; onMeasure then
 * applies it.
 */
package com.up366.multimedia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview. Once the preview size is known (setAspectRatio), it measures itself to that
 * ratio within the space it is given.
 */
public class CameraTextureView extends TextureView {

    /**
     * While either value is 0, the view takes the full measured space.
     */
    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public CameraTextureView(Context context) {
        this(context, null);
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
