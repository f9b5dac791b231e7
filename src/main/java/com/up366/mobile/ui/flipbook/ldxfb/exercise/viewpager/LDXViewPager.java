/*
 * ViewPager subclass that adds no behavior of its own; both standard constructors pass straight
 * through, so it can be built from code or inflated from layout XML.
 */
package com.up366.mobile.ui.flipbook.ldxfb.exercise.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LDXViewPager extends ViewPager {
	
	public LDXViewPager(Context context) {
		super(context);
	}
	public LDXViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
