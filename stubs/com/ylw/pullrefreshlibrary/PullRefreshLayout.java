// Stand-in for com.ylw.pullrefreshlibrary: pull down past the head's height to refresh; complete() hides the head again; dragging the content up at its end asks for more.
package com.ylw.pullrefreshlibrary;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.ylw.pullrefreshlibrary.refreshview.IRefreshView;

/**
 * The head comes from the IRefreshView class named by the layout attribute refreshView, or the
 * app's RefreshView when it is not given. The view checked for "can still scroll up" is the one set
 * by setContentView, or else the first child under the head.
 */
public class PullRefreshLayout extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PULL = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_COMPLETE = 3;
    private static final String DEFAULT_REFRESH_VIEW = "com.up366.mobile.common.views.RefreshView";

    public interface OnPullDownListener {
        void onRefresh();
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /** Called when the content is dragged up while it can scroll no further down. */
    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    private IRefreshView refreshView;
    private View headView;
    private View contentView;
    private OnPullDownListener onPullDownListener;
    private OnCompleteListener onCompleteListener;
    private OnScrollBottomListener onScrollBottomListener;
    private float bottomDownY;
    private boolean enable = true;
    private int state = STATE_NORMAL;
    private float offset;
    private float downX, downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        String name = DEFAULT_REFRESH_VIEW;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("refreshView".equals(attrs.getAttributeName(i))) {
                name = attrs.getAttributeValue(i);
            }
        }
        try {
            refreshView = (IRefreshView) Class.forName(name).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("refreshView " + name, e);
        }
        refreshView.init(context, this);
        headView = getChildAt(0);
        refreshView.initView(headView, getChildAt(1));
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        onPullDownListener = listener;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        onScrollBottomListener = listener;
    }

    public IRefreshView getRefreshView() {
        return refreshView;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /** Shows the head and calls the pull-down listener, as a pull past the head would. */
    public void doRefresh() {
        if (state == STATE_REFRESHING) {
            return;
        }
        int previous = state;
        state = STATE_REFRESHING;
        refreshView.toStep2(getContext(), previous, state);
        animateTo(headView.getMeasuredHeight(), null);
        if (onPullDownListener != null) {
            onPullDownListener.onRefresh();
        }
    }

    /** Ends a refresh: hides the head, then calls the complete listener. Does nothing otherwise. */
    public void complete() {
        if (state != STATE_REFRESHING) {
            return;
        }
        state = STATE_COMPLETE;
        refreshView.toStep3(getContext(), STATE_REFRESHING, state);
        animateTo(0, () -> {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete();
            }
        });
    }

    private void animateTo(float target, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || target != 0) {
                    return;
                }
                state = STATE_NORMAL;
                refreshView.toStep4(getContext());
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The head sits just above the top edge and slides in with the pull.
        int h = headView.getMeasuredHeight();
        headView.layout(0, -h, right - left, 0);
        if (state == STATE_REFRESHING && (animator == null || !animator.isRunning())) {
            setOffset(h);
        }
    }

    private boolean canContentScroll(int direction) {
        View target = contentView;
        if (target == null && getChildCount() > 1) {
            target = getChildAt(1);
        }
        return target != null && target.canScrollVertically(direction);
    }

    private boolean canContentScrollUp() {
        return canContentScroll(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            bottomDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onScrollBottomListener != null
                && bottomDownY - ev.getY() > touchSlop && !canContentScroll(1)) {
            onScrollBottomListener.onScrollBottom();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A downward move past the touch slop, with the content at its top, starts a pull. */
    private boolean startsPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return enable && state == STATE_NORMAL && dy > touchSlop
                && dy > Math.abs(ev.getX() - downX) && !canContentScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = startsPull(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return enable && state == STATE_NORMAL;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !(dragging = startsPull(ev))) {
                    return true;
                }
                if (state == STATE_NORMAL) {
                    state = STATE_PULL;
                    refreshView.toStep1(getContext(), STATE_NORMAL, state);
                }
                // The head follows the finger at half its speed.
                setOffset(Math.max(0, (ev.getY() - downY - touchSlop) / 2));
                int h = headView.getMeasuredHeight();
                refreshView.updatePercent(h == 0 ? 1 : Math.min(1f, offset / h));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headView.getMeasuredHeight()) {
                        doRefresh();
                    } else {
                        animateTo(0, null);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
