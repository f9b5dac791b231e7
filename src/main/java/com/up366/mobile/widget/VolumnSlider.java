/*
 * A vertical volume slider that draws a track image and a knob whose height stands for the music
 * stream volume, with the top meaning maximum and the bottom zero. The constructor maps the
 * current volume to the knob position. A drag that starts near the knob moves it within the track,
 * and on release its position is mapped back and set as the new volume. Track and knob sizes come
 * from the drawables' intrinsic sizes.
 */
package com.up366.mobile.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.up366.mobile.R;

public class VolumnSlider extends View {

    private Drawable background = null;
    private Drawable slider = null;

    private int sliderWidth = 0;
    private int sliderHeight = 0;
    private int width = 0;
    private int height = 0;

    /**
     * Top of the knob in pixels, kept between 0 and height - sliderHeight.
     */
    private int sliderY = 0;
    private boolean sliderTouched = false;

    private AudioManager audioMgr = null;
    private int maxVolumn = 0;

    public VolumnSlider(Context context) {
        this(context, null);
    }

    public VolumnSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumnSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = this.getResources();

        this.background = resources.getDrawable(R.drawable.st_volumn_sliderbar);
        this.slider = resources.getDrawable(R.drawable.st_volumn_slider);

        this.width = this.background.getIntrinsicWidth();
        this.height = this.background.getIntrinsicHeight();
        this.sliderWidth = this.slider.getIntrinsicWidth();
        this.sliderHeight = this.slider.getIntrinsicHeight();

        int totalHeight = this.height - this.sliderHeight;
        this.audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolumn = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolumn = audioMgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer division truncates. With totalHeight 160, maximum 15 and current 5, volumnHeight
        // is 53 and sliderY is 107.
        int volumnHeight = totalHeight * currentVolumn / this.maxVolumn;
        this.sliderY = totalHeight - volumnHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the track horizontally on the knob, which is drawn at x 0; x is negative when
        // the track is wider.
        int x = (this.sliderWidth - this.width) / 2;
        this.background.setBounds(x, 0, x + this.width, this.height);
        this.background.draw(canvas);
        this.slider.setBounds(0,this.sliderY, this.sliderWidth, this.sliderY + this.sliderHeight);
        this.slider.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = false;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the knob's hit zone enables dragging for this gesture.
                this.sliderTouched = this.isSliderTouched(e.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.sliderTouched) {
                    // The knob's top follows the finger and is clamped so the knob stays inside
                    // the track.
                    this.sliderY = Math.round(e.getY());
                    if (this.sliderY < 0) {
                        this.sliderY = 0;
                    } else if (this.sliderY + this.sliderHeight > this.height) {
                        this.sliderY = this.height - this.sliderHeight;
                    }

                    this.invalidate(0,this.sliderY, this.sliderWidth, this.sliderY + this.sliderHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.sliderTouched) {
                    this.sliderTouched = false;
                    int totalHeight = this.height - this.sliderHeight;
                    // This is the inverse of the constructor mapping, rounded to the nearest
                    // step. sliderY 107 gives 15*53/160 = 4.97, which rounds to the original 5.
                    int currentVolumn = Math.round((float) this.maxVolumn * (totalHeight - this.sliderY) / totalHeight);
                    // Flags 0 set the volume without showing the system volume UI.
                    this.audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumn, 0);
                }
                break;
            default:
                // Other actions such as cancel are reported as not handled.
                return handled;
        }

        handled = true;
        return handled;
    }

    private boolean isSliderTouched(float yTouch) {
        // The hit zone spans one knob height above and below the knob. With sliderHeight 20 and
        // sliderY 107, touches from 87 to 147 count.
        return (yTouch >= this.sliderY - this.sliderHeight && yTouch <= this.sliderY + this.sliderHeight * 2);
    }
}
