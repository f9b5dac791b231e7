/*
 * Draws a horizontal line through the view's vertical middle, either solid or dashed. Color, dash
 * on or off, dash width and gap come from the dotlineStyle XML attributes, with defaults of gray,
 * dashed, 5 px and 3 px.
 */
package com.up366.mobile.ui.vcourse.custom_views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.up366.mobile.R;

// 使用属性控制 颜色 和 虚线
public class DotLineView extends View {
	
	private final Paint paint = new Paint(); 
    private boolean isdash = true; 
    private int dashwidth = 5; 
    private int dashgap = 3; 

    
    public DotLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取自定义属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.dotlineStyle);  
        // The defaults are gray, dashed, 5 px dashes and 3 px gaps.
        int color = mTypedArray.getColor(R.styleable.dotlineStyle_lineColor, Color.GRAY);//设置默认为灰色  
        isdash = mTypedArray.getBoolean(R.styleable.dotlineStyle_isDash, true);//默认画的是虚线
        // Dimension attributes are converted to whole pixels; the fallback values 5 and 3 are
        // already raw pixels.
        dashwidth = mTypedArray.getDimensionPixelOffset(R.styleable.dotlineStyle_dashWidth, 5);//默认点宽度5
        dashgap = mTypedArray.getDimensionPixelOffset(R.styleable.dotlineStyle_dashGap, 3);
        paint.setColor(color); 
        // The TypedArray is recycled only after every attribute has been read.
        mTypedArray.recycle();
    }
    
    public DotLineView(Context context, AttributeSet attrs) {
    	this(context, attrs, 0);
    }
    
    public DotLineView(Context context) {
    	this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = this.getWidth(); 
        float y = this.getHeight() / 2f;
        if (!isdash) {//如果不画dash 则画实线
        	canvas.drawLine(0, y, width, y, paint); 
        }
        else {
        	// 第一个点开始画第一条线  有可能画第一条线画不全
        	int mult = dashwidth + dashgap;
            // A dash starts every dashwidth + dashgap pixels: with 5 and 3, dashes start at 0, 8,
            // 16 and so on. The last one can run past the width and is clipped.
            for (int i =0; i < width; i += mult) { 
                canvas.drawLine(i, y, i + dashwidth, y, paint);  
            }
        }
    }

}
