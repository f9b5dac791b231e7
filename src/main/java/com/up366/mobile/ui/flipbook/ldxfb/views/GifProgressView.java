/*
 * Shows an animated GIF from the app's assets as a progress indicator: the GIF does not play on
 * its own, and the frame drawn is picked from progress/max instead. The constructor decodes the
 * GIF once into a Movie and records its length. onMeasure works out one scale that fits the movie
 * inside the measured view, and onLayout uses that result to centre it. onDraw seeks the movie to
 * the time that matches the current progress and draws that frame scaled.
 */
package com.up366.mobile.ui.flipbook.ldxfb.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义的gif展示工具,使其能够设置gif的展示时间,实现可控制进度
 */
public class GifProgressView extends ImageView {

    /**
     * Length of the GIF in milliseconds from Movie.duration(), mapped against progress/max to
     * choose a frame.
     */
    private int duration;
	/**
	 * Denominator of the progress fraction, e.g. max 100, progress 25 and duration 2000 gives
	 * setTime(500).
	 */
	private int max = 100;
	private int progress = 0;
	private Movie mMovie;
	
	private int mMeasuredMovieWidth;
	private int mMeasuredMovieHeight;
	
	/**
	 * Uniform factor applied to the canvas so the whole movie fits the view without distortion.
	 */
	private float mScale;
	 
	/**
	 * Offset in view pixels that centres the scaled movie horizontally; mTop does the same
	 * vertically.
	 */
	private float mLeft;
	private float mTop;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GifProgressView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		// The layout editor returns here before any asset is read.
		if(isInEditMode()){
			return;
		}
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// Forces software rendering for this view, since Movie frames are not drawn on
			// hardware-accelerated canvases.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		try {
			// The stream is closed right after decoding; an IOException is only printed, leaving
			// mMovie null so onMeasure and onDraw skip the movie.
			InputStream is = context.getAssets().open("flipbook/ldx/progress.gif");
			mMovie = Movie.decodeStream(is);
			is.close();
			
            duration = mMovie.duration();
            Log.d("YLW_GIF", "duration = " + mMovie.duration());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public GifProgressView(Context context){
		this(context, null);
	}
	
	public GifProgressView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	/**设置进度的最大值,用1--max可以精确控制gif播放进度,max值越大进度越精确*/
	public void setMax(int max){
		// No invalidate here, so a new max shows only on the next redraw.
		this.max = max;
	}
	
	/**设置当前值*/
	public void setProgress(int progress){
		this.progress = progress;
		invalidate();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();

            // calculate display width and height
            if ((float) movieWidth / (float) movieHeight > (float) getMeasuredWidth() / (float) getMeasuredHeight()) {
                float scaleW = (float) movieWidth / (float) getMeasuredWidth();
                mScale = 1f / scaleW;
                mMeasuredMovieWidth = getMeasuredWidth();
                mMeasuredMovieHeight = (int) (movieHeight * mScale);
            } else {
                float scaleH = (float) movieHeight / (float) getMeasuredHeight();
                mScale = 1f / scaleH;
                mMeasuredMovieHeight = getMeasuredHeight();
                mMeasuredMovieWidth = (int) (movieWidth * mScale);
            }
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the scaled movie, e.g. a 100x50 movie in a 100x100 view gets mTop (100 - 50) / 2
		// = 25.
		mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;  
		mTop = (getHeight() - mMeasuredMovieHeight) / 2f;  
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(isInEditMode()){
			super.onDraw(canvas);
			return;
		}
		if(mMovie != null){
			//这里使用max作为了进度单位
			//根据progress/max的比例设置gif在duration总时间内对应的进度节点
		    mMovie.setTime((int) (duration * (progress *  1.0f / max)));
			// Saving and restoring keeps the scale from affecting anything drawn on this canvas
			// afterwards.
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.scale(mScale, mScale);
			// The canvas is already scaled, so offsets are divided by mScale to land at mLeft/mTop
			// in view pixels, e.g. mTop 25 at scale 0.5 becomes 50.
			mMovie.draw(canvas, mLeft / mScale, mTop / mScale); //这里这样写是为了保持与原gif图片画布的一致性
			canvas.restore();
		}
	}
}
