/*
 * A ViewPager that claims the whole gesture from its parent on touch-down and reports a
 * near-stationary release to an optional listener. On the first page, dragging right lets the
 * parent intercept the gesture again.
 */
package com.up366.mobile.book.studyviews.model;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 按下时阻止父容器拦截触摸事件，并识别单击
 */
public class V1ChildViewPager extends ViewPager {

	PointF downPoint = new PointF();
	OnSingleTouchListener onSingleTouchListener;
	/**
	 * Starts true on every down event; on page 0 it is recomputed on each move and passed to
	 * requestDisallowInterceptTouchEvent, and on other pages it keeps its last value, including
	 * one given through setCanMove.
	 */
	private boolean isCanMove = false;


	public V1ChildViewPager(Context context) {
		super(context);
	}

	public V1ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		int curPosition = getCurrentItem();
		switch (evt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPoint.x = evt.getX();
				downPoint.y = evt.getY();
				isCanMove = true;
				// Blocking the parent here lets this pager see the start of the drag before any
				// enclosing scroller can take it.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (curPosition == 0) {
					// Down at x=100, move to x=104: that is more than 3 px right, so isCanMove
					// becomes false and the parent may intercept. Moving back to x=102 restores
					// true, since the test is redone on every move.
					isCanMove = evt.getX() > downPoint.x + 3 ? false : true;
				}
				getParent().requestDisallowInterceptTouchEvent(isCanMove);
				break;
			case MotionEvent.ACTION_UP:
				// A release within 5 px of the down point is a single tap. It is consumed here, after
				// the pager has also seen that release.
				if (PointF.length(evt.getX() - downPoint.x, evt.getY() - downPoint.y) < 5) {
					onSingleTouch(this);
					super.onTouchEvent(evt);
					return true;
				}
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
		public void onSingleTouch(View v);
	}

	public boolean isCanMove() {
		return isCanMove;
	}

	public void setCanMove(boolean canMove) {
		isCanMove = canMove;
	}

}
