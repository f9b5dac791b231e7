/*
 * Draws one horizontal line through the vertical middle of the view, either solid or as repeated
 * dashes. Colour, dash length and gap come from the dotlineStyle attributes, with defaults of
 * gray, 5 and 3.
 */
package com.up366.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.up366.mobile.R;

public class DotLineView extends View {

	private final Paint paint = new Paint();
	private boolean isdash = true;
	private int dashwidth = 5, dashgap = 3;

	public DotLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.dotlineStyle);
		int color = mTypedArray.getColor(R.styleable.dotlineStyle_lineColor,
				Color.GRAY);
		isdash = mTypedArray.getBoolean(R.styleable.dotlineStyle_isDash, true);
		// Dimensions are converted to whole pixels. The fallback values 5 and 3 are raw pixels,
		// not dp.
		dashwidth = mTypedArray.getDimensionPixelOffset(R.styleable.dotlineStyle_dashWidth, 5);
		dashgap = mTypedArray.getDimensionPixelOffset(R.styleable.dotlineStyle_dashGap, 3);
		paint.setColor(color);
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
		float width = getWidth();
		float cy = getHeight() / 2f ;
		if (!isdash) {
			canvas.drawLine(0, cy, width, cy, paint);
		} else {
			// Each dash starts one dash-plus-gap after the previous one. With 5 and 3 on a
			// 20-pixel view, dashes start at 0, 8 and 16, and the last runs to 21 past the edge.
			int next = dashwidth + dashgap;
			for (int i = 0; i < width; i += next) {
				canvas.drawLine(i, cy, dashwidth + i, cy, paint);
			}
		}
	}
}
