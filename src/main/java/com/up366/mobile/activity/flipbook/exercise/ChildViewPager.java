/*
 * A pager that claims touch events from its parent so it can page on its own when placed inside
 * another scrolling container. The one exception is on the first page: there, a drag that ends up
 * more than 3 pixels to the right of the press point is handed back to the parent. A press that is
 * released less than 5 pixels from where it went down is treated as a tap and reported to the
 * single-touch listener.
 */
package com.up366.mobile.activity.flipbook.exercise;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ChildViewPager extends ViewPager {

	/**
	 * Set to true on every press and recomputed on each move while on the first page; it decides
	 * whether the parent may intercept.
	 */
	private boolean isCanMove = false;
	PointF downPoint = new PointF();
	OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
	}

	public ChildViewPager(Context context, AttributeSet atrs) {
		super(context, atrs);
	}

	public boolean onTouchEvent(MotionEvent evt) {

		int currItem = getCurrentItem();

		switch (evt.getAction()) {

		case MotionEvent.ACTION_DOWN:
			downPoint.x = evt.getX();
			downPoint.y = evt.getY();
			isCanMove = true;
			// Blocking interception at press time keeps the parent from taking the gesture before
			// any move is seen.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case MotionEvent.ACTION_UP:
			// Distance in pixels from the press point. For example, an offset of (3,4) gives 5,
			// which is not a tap, while (3,3) gives about 4.24, which is a tap.
			if (PointF.length((evt.getX() - downPoint.x),
					(evt.getY() - downPoint.y)) < 5) {
				onSingleTouch(this);
				// A tap is consumed here but still passes through the ViewPager's own ACTION_UP handling.
				super.onTouchEvent(evt);
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// On the first page a rightward swipe is left to the parent
			if (currItem == 0) {
				// For example, a press at x=100 followed by a move to x=104 releases the gesture
				// to the parent, while a move to x=103 keeps it.
				if (evt.getX() > downPoint.x + 3)
					isCanMove = false;
				else
					isCanMove = true;
			}
			getParent().requestDisallowInterceptTouchEvent(isCanMove);
			break;

		case MotionEvent.ACTION_CANCEL:

			break;

		}

		return super.onTouchEvent(evt);
	}

	public void onSingleTouch(View v) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(v);
		}
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch(View v);
	}

	public boolean isCanMove() {
		return isCanMove;
	}

	public void setCanMove(boolean isCanMove) {
		this.isCanMove = isCanMove;
	}

}
