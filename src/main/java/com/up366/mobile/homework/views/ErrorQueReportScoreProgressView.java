/*
 * Shows an animated score rate: the text is a styled label, number and percent sign, and onDraw
 * paints a ring over it after the text is drawn. setProgress drives one shared ValueAnimator that
 * moves curProgress toward the target and rewrites the text each frame. onDraw turns curProgress
 * into the sweep of a white arc starting at the top.
 */
package com.up366.mobile.homework.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.up366.common.DpUtilsUp;

public class ErrorQueReportScoreProgressView extends AppCompatTextView {

    private Paint paint;
    private RectF oval;

    /**
     * 圆环的宽度
     */
    float strokeWidth = 40;
    /**
     * 游标的宽度
     */
    float strokeWidthCursor = 4;

    Path path;

    public ErrorQueReportScoreProgressView(Context context) {
        super(context);
        init();
    }


    public ErrorQueReportScoreProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorQueReportScoreProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Outside edit mode the widths become 8dp and 1dp; the layout preview keeps the field
        // defaults 40 and 4 px.
        if (!isInEditMode()) {
            strokeWidth = DpUtilsUp.dp2px(8);
            strokeWidthCursor = DpUtilsUp.dp2px(1);
        }
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(getTextSize());
        paint.setStrokeWidth(strokeWidth);
        paint.setTextAlign(Paint.Align.LEFT);
        oval = new RectF(0, 0, 100, 100);// 初始约束

        path = new Path();
        // The cursor path is sized from a half and a quarter of the stroke width, e.g. 20 and 10
        // with the default 40.
        float size = strokeWidth / 2;
        float sizeCenter = size / 2;
        new PathHelper(path)
                .m(0, 0)
                .l(0, size)
                .l(-sizeCenter, size - sizeCenter)
                .m(0, size)
                .l(sizeCenter, size - sizeCenter)
                .m(sizeCenter, size - sizeCenter)
                .build()
                .close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // 得到最小边做正方形
        float min = Math.min(w, h) - strokeWidth * 2;
        float addX = (w - min) / 2;
        float addY = (h - min) / 2;
        oval.set(addX, addY, addX + min, addY + min);// 画布真正尺寸

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xff00aeeb);
        // The paint is already in stroke style, so this is a blue ring that the translucent black
        // circle below darkens.
        canvas.drawOval(oval, paint);
        // 完整圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x66000000);
        canvas.drawArc(oval, -90, 360, false, paint);
        // 有数值的圆环
        paint.setColor(0xffffffff);
        // Progress is a percentage: sweep = curProgress * 3.6 degrees clockwise from -90 (the
        // top), e.g. 75 gives 270.
        canvas.drawArc(oval, -90, curProgress * 360 / 100f, false, paint);
        // 画圆中的游标
        paint.setColor(0x66000000);
        paint.setStrokeWidth(strokeWidthCursor);
        canvas.save();
        // The origin moves to the top center, one stroke width down, and -90 rotation maps the
        // path's +y axis onto +x; restore undoes both.
        canvas.translate(w / 2, strokeWidth);
        canvas.rotate(-90);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private float progress;
    private float setProgress;
    private float curProgress;
    private ValueAnimator anim;

    public static float getTextViewLength(TextView textView, String text) {
        TextPaint paint = textView.getPaint();
        // 得到使用该paint写上text的时候,像素为多少
        float textLength = paint.measureText(text);
        return textLength;
    }

    public void setProgress(int newProgress) {
        // Starting from curProgress lets a call mid-animation continue from the shown value; from
        // 40 to 80, fraction 0.5 gives 60.
        progress = curProgress;
        setProgress = newProgress;
        // Built once; the listener reads the fields, so cancel then start reruns the 0 to 1
        // fraction toward the new target.
        if (anim == null) {
            anim = ValueAnimator.ofFloat(0, 1);
            anim.setDuration(2500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (Float) animation.getAnimatedValue();
                    curProgress = progress + (setProgress - progress) * fraction;
                    // The text shows the truncated value, so 59.7 displays as 59.
                    setProgressText((int) curProgress);
                }
            });
        }
        anim.cancel();
        anim.start();
    }

    private void setProgressText(int progress) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString ss = new SpannableString("得分率\n");
        // Sizes are in dp because the flag is true: 15 for the label with its newline (4 chars),
        // 55 for the space and number, 15 for the percent sign.
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ss);
        String score = String.valueOf(progress);
        SpannableString ss1 = new SpannableString(" " + score);
        ss1.setSpan(new AbsoluteSizeSpan(55, true), 0, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ss1);
        ss = new SpannableString("%");
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sb.append(ss);
        setText(sb);
    }
}
