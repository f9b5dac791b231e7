/*
 * Image view that can paint one red dot over its image at the top centre, shifted by offsets read
 * from XML. init sets the dot's size and paint, showRedPoint toggles it at run time, and onDraw
 * paints it after the image so the dot sits on top.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.up366.mobile.R;

/**
 * 显示红点的imageView, 只有一个点
 */
public class RedPointImageView extends AppCompatImageView {

    private Paint paint;
    private RectF oval;
    /**
     * Starts false, so no dot appears until the XML attribute or showRedPoint turns it on.
     */
    private boolean showRedPoint;
    private float offsetX;
    private float offsetY;
    private float size;

    public RedPointImageView(Context context) {
        super(context);
        init(null);
    }

    public RedPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // Without attributes, only the default image and a default 10 px dot are set.
        // showRedPoint stays false.
        if(attrs == null){
            setImageResource(R.drawable.homework_nopoint_icon);
            size = 10;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            oval = new RectF(0, 0, size, size);
            return;
        }
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RedPointImageView);
        // The dot size defaults to 10 px.
        showRedPoint = mTypedArray.getBoolean(R.styleable.RedPointImageView_rpiv_showRedPoint, false);
        offsetX = mTypedArray.getDimension(R.styleable.RedPointImageView_rpiv_offsetX, 0);
        offsetY = mTypedArray.getDimension(R.styleable.RedPointImageView_rpiv_offsetY, 0);
        size = mTypedArray.getDimension(R.styleable.RedPointImageView_rpiv_size, 10);
        mTypedArray.recycle();

        // Only the XML path sets CENTER; a view built in code keeps the default scale type.
        setScaleType(ImageView.ScaleType.CENTER);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        oval = new RectF(0, 0, size, size);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Example: width 100, dot size 10 and offsetX 0 give a left edge of 45, so the dot spans
        // 45 to 55; offsetY moves it down from the top edge.
        if(showRedPoint){
            // 画在子View中间的顶部
            oval.offsetTo(getWidth()/2-oval.width()/2+offsetX, offsetY);
            canvas.drawOval(oval, paint);
        }
    }

    /**
     * 显示或隐藏红色小圆点
     */
    public void showRedPoint(boolean show){
        showRedPoint = show;
        // postInvalidate lets this be called from a non-UI thread; the redraw comes on a later
        // frame.
        postInvalidate();
    }
}
