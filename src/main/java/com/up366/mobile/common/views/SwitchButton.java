/*
 * Lottie-animated on/off switch that can be tapped or dragged. Within frames 0 to 51, checked
 * corresponds to progress 0 and unchecked to the last frame, and percent tracks the same position
 * from 0 to 1 while dragging. onTouchEvent treats a touch that stays within the touch slop as a
 * click, which toggles; otherwise it scrubs frames during the move and picks the end state on
 * release from fling velocity or position. Every state change goes through switchToCheckState,
 * which notifies the listener only on a real change and plays the animation toward the new end.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Checkable;

import com.airbnb.lottie.LottieAnimationView;
import com.up366.mobile.R;

public class SwitchButton extends LottieAnimationView implements Checkable {
    private boolean mChecked = false;
    /**
     * Set once the finger moves past the touch slop from the down point; ACTION_UP then treats the
     * gesture as a drag, not a click.
     */
    boolean cancelClickEvent = false;
    private VelocityTracker mVelocityTracker;
    private float downX;
    private static final String TAG = "SwitchButton";
    private final int scaledTouchSlop;
    /**
     * Last x seen, so each ACTION_MOVE adds only the increment since the previous event.
     */
    private float anchorX;

    public SwitchButton(final Context context) {
        this(context, null);
    }

    public SwitchButton(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scaledTouchSlop = configuration.getScaledTouchSlop();
        // In the layout editor a flat colour is drawn instead of loading the animation asset.
        if (isInEditMode()) {
            setBackgroundColor(0x888888ff);
        }else{
            setAnimation("switch.zip");
            setMinAndMaxFrame(0, 51);
            setOnClickListener(v -> toggle());
            // Initial sync without animation: unchecked leaves the animation at progress 1.
            switchToCheckState(mChecked,false,false);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Changes only when the value differs, so the listener and animation fire just on a real
        // change; toggle always animates.
        if (mChecked != checked) {
            toggle();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        switchToCheckState(!mChecked,false,true);
    }

    /**
     * 0 is the checked end and 1 the unchecked end, the same mapping as the animation progress.
     */
    private float percent;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        int w = getWidth();
        // Only 5/9 of the width counts as travel; with a 90 px width, moveableW is 50, so a 25 px
        // drag moves percent by 0.5.
        int moveableW = w * 5 / 9;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                obtainVelocityTracker(event);
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                anchorX = event.getX();
                downX = event.getX();
                cancelClickEvent = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mVelocityTracker.addMovement(event);
                if (Math.abs(event.getX() - downX) > scaledTouchSlop) {
                    cancelClickEvent = true;
                }
                float anchor = anchorX;
                float dx = x - anchor;
                mVelocityTracker.computeCurrentVelocity(1000);
                //移动操作
                anchorX = x;
                // Dragging right (dx > 0) lowers percent toward checked; for example, percent 1
                // with dx 25 and moveableW 50 gives 0.5, then frame (int)(0.5 * 51) = 25 if the
                // max frame is 51.
                percent -= (dx) / moveableW;
                if (percent <= 0) {
                    percent = 0;
                }
                if (percent >= 1) {
                    percent = 1;
                }
                setFrame((int) (percent * getMaxFrame()));
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.addMovement(event);
                if (!cancelClickEvent) {//未移动
                    performClick();
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float speedX = mVelocityTracker.getXVelocity();
                    // Velocity is in px per second. A leftward fling faster than 100 unchecks and
                    // a rightward one checks, provided the release point lies inside the view;
                    // otherwise percent above 0.5 unchecks and anything else checks.
                    if (speedX < -100 && x < w) {
                        switchToCheckState(false, true , true);
                    } else if (speedX > 100 && x > 0) {
                        switchToCheckState(true, true , true);
                    } else if (percent > 0.5) {
                        switchToCheckState(false, true , true);
                    } else {
                        switchToCheckState(true, true , true);
                    }
                }
                // The tracker is recycled on UP and CANCEL, and obtainVelocityTracker also
                // releases any old one before obtaining a new one.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
        }
        return true;
    }
    private void switchToCheckState(boolean checked, boolean byTouch, boolean needAnim) {
        if (mChecked != checked) {
            mChecked = checked;
            if (listener != null) {
                listener.onCheckedChanged(this, mChecked);
            }
        }
        //刷新动画等
        percent = checked ? 0: 1;
        if (needAnim) {
            // Negative speed plays back toward frame 0 (checked), positive plays forward toward
            // the last frame (unchecked).
            setSpeed(checked ? -1 : 1);
            // A programmatic toggle always plays; after a drag the animation resumes only from a
            // mid-way frame, since at an end frame there is nothing left to play.
            if (!byTouch) {
                resumeAnimation();
            } else if (getFrame() > getMinFrame() && getFrame() < getMaxFrame()) {
                resumeAnimation();
            }
        } else {
            // Without animation the switch jumps straight to the end progress.
            setProgress(mChecked ? 0 : 1);
            percent = !mChecked ? 1 : 0;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void obtainVelocityTracker(MotionEvent event) {
        releaseVelocityTracker();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /**
     * The size comes from the switch_width and switch_height dimens whatever the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetWidth;
        int targetHeight;
        targetWidth = getContext().getResources().getDimensionPixelSize(R.dimen.switch_width);
        targetHeight = getContext().getResources().getDimensionPixelSize(R.dimen.switch_height);
        int widthSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthSpec, heightSpec);
        setMeasuredDimension(widthSpec, heightSpec);
    }
    private IOnCheckedChangeListener listener;

    public interface IOnCheckedChangeListener {
        void onCheckedChanged(SwitchButton switchButton, boolean checked);
    }

    public void setOnCheckedChangeListener(IOnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
