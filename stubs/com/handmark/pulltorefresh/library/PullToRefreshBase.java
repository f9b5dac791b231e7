// Stand-in for handmark's PullToRefresh library (not served): pulling the view past its top (or,
// as the mode allows, its bottom) by the trigger distance refreshes and calls the refresh
// listener; onRefreshComplete ends the refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view T with a loading layout at its start and one at its end; a loading
 * layout grows with the pull and stays open while refreshing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean fromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The row that shows the pull's state and the last update's label. */
    public static class LoadingLayout extends TextView {
        private CharSequence state = "";
        private CharSequence lastUpdated;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdated = label;
            show(state);
        }

        void show(CharSequence state) {
            this.state = state;
            setText(lastUpdated == null ? state : state + "\n" + lastUpdated);
        }

        void setShownHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                setLayoutParams(lp);
            }
        }
    }

    private static final String PULL_LABEL = "下拉刷新";
    private static final String RELEASE_LABEL = "松开刷新";
    private static final String REFRESHING_LABEL = "正在刷新…";

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int triggerDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean scrollingWhileRefreshingEnabled;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling from the start, -1 from the end, 0 otherwise. */
    private int pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addLoadingLayouts(headerLayout, footerLayout);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the two loading layouts in place (as rows of the view, for a list). */
    protected abstract void addLoadingLayouts(LoadingLayout header, LoadingLayout footer);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Only the header layout is returned, so a last-update label set on it leaves the footer as it
     * was. The library's proxy passes the label to the loading layouts at both ends.
     */
    public LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Both listeners are kept here, and a refresh calls both. The library keeps only the listener
     * set last and clears the other.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the refresh: the loading layouts close. */
    public void onRefreshComplete() {
        // The layouts close at once here. The library scrolls them back with an animation.
        refreshing = false;
        pulling = 0;
        headerLayout.setShownHeight(0);
        footerLayout.setShownHeight(0);
    }

    private boolean startsPull(float dy) {
        if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) {
            pulling = 1;
        } else if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) {
            pulling = -1;
        }
        return pulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return !scrollingWhileRefreshingEnabled;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == 0) {
            startsPull(ev.getY() - downY);
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return true;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == 0 && !startsPull(dy)) {
                    return true;
                }
                int distance = (int) Math.max(0, pulling * dy / 2);
                LoadingLayout layout = pulling > 0 ? headerLayout : footerLayout;
                layout.setShownHeight(distance);
                layout.show(distance >= triggerDistance ? RELEASE_LABEL : PULL_LABEL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull released past the trigger distance starts a refresh even when no listener
                // is set, and the layout stays open until onRefreshComplete. The library resets
                // instead when neither listener is set.
                if (pulling != 0 && pulling * dy / 2 >= triggerDistance) {
                    startRefreshing(pulling > 0);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing(boolean fromStart) {
        refreshing = true;
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        layout.setShownHeight(triggerDistance);
        layout.show(REFRESHING_LABEL);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
