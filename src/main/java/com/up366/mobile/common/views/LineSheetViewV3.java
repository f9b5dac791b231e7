/*
 * Draws a horizontally scrollable chart of up to three integer series over shared category labels,
 * with a tooltip for a tapped point. setAxis sets the X labels and the numeric Y range, and
 * setData supplies the series and tooltip texts. Nothing is drawn until setAxis has run, and only
 * the axes appear until setData gives a non-empty first series. Each frame recomputes the axis
 * origin in base from label widths and view height, then maps data units to pixels through
 * getScaleX and getScaleY, with every x shifted by startX. onTouchEvent moves startX by drag and
 * fling, sets curSel to the nearest point, and a short tap turns the tooltip on.
 */
package com.up366.mobile.common.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

public class LineSheetViewV3 extends View {
    private static final String TAG = "LineSheetView";

    /**
     * Data-space bounds: a width of 4 means four category slots span the plot, and the height is
     * the value that maps to the top of the view. setAxis replaces it.
     */
    private RectF viewPort;
    /**
     * Pixel origin of the axes, recomputed by initBasePoint: x lies right of the widest Y label, y
     * lies above the X labels.
     */
    private final Point base;
    private String[] xAxis;
    private String[] yAxis;
    private int[] firstLineDataSet;
    private int[] secondLineDataSet;
    private int[] thirdLineDataSet;
    /**
     * Tooltip text per point, indexed like firstLineDataSet; newlines split it into rows.
     */
    private String[] toastData;
    /**
     * Distance from font top to bottom, used as the row height for labels and tooltip text.
     */
    private final float fontHeight;
    private float dp = getResources().getDisplayMetrics().density;
    private float sp = getResources().getDisplayMetrics().scaledDensity;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisDashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lineBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copied after textPaint's size and style are set, so selected X labels differ only in color.
     */
    private final Paint textSelPaint;
    private final Paint toastBgPaint;

    /**
     * Index into firstLineDataSet of the selected point; setData starts it at the last point.
     */
    private int curSel = 0;
    private int lastSel = -1;
    private Drawable noData;
    /**
     * Horizontal scroll offset in pixels added to every point's x. It is clamped to at most 0, so
     * it only shifts content left.
     */
    private int startX = 0;
    /**
     * startX at the start of the current drag or fling; drag and fling distances are added to it.
     */
    private int oldStartX = 0;
    private VelocityTracker tracker;
    private int touchSlop;
    private ValueAnimator anim;
    private float downX;
    private float downY;
    private boolean showToast = false;
    private long downTime = 0;

    private Path path = new Path();
    private Rect rect = new Rect();


    public LineSheetViewV3(Context context) {
        this(context, null);
    }

    public LineSheetViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSheetViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint thinLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(11 * sp);
        textPaint.setColor(0xff999999);
        textSelPaint = new Paint(textPaint);
        textSelPaint.setColor(0xff6c92ff);

        toastBgPaint = new Paint();
        toastBgPaint.setColor(0x66000000);
        toastBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1 * dp);
        axisPaint.setColor(0xffdddddd);

        axisDashPaint.setStyle(Paint.Style.STROKE);
        axisDashPaint.setStrokeWidth(0.5f * dp);
        axisDashPaint.setColor(0xffdddddd);
        // Grid dash pattern: 2dp drawn, then a 4dp gap.
        axisDashPaint.setPathEffect(new DashPathEffect(new float[]{2f * dp, 4f * dp}, 0f));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * dp);
        linePaint.setColor(0xffffa681);

        selectLinePaint.setStyle(Paint.Style.STROKE);
        selectLinePaint.setStrokeWidth(1 * dp);
        selectLinePaint.setColor(0xffff6c6c);

        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(6 * dp);
        circlePaint.setColor(0xffffa681);

        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(0xffffffff);

        thinLinePaint.setStyle(Paint.Style.STROKE);
        thinLinePaint.setStrokeWidth(1 * dp);
        thinLinePaint.setColor(0xffededed);

        lineBgPaint.setStyle(Paint.Style.FILL);
        lineBgPaint.setColor(0x19ff8e5f);

        // Default range until setAxis: four slots wide and 110 units high.
        viewPort = new RectF(0, 0, 4, 110);
        base = new Point(0, 0);
        final Paint.FontMetrics metrics = textPaint.getFontMetrics();
        fontHeight = Math.abs(metrics.top - metrics.bottom);

        // Movement below this many pixels counts as a tap rather than a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final String[] axisY = yAxis;
        final String[] axisX = xAxis;
        if (axisY == null || axisX == null) {
            return;
        }
        // The origin depends on the current height and label widths, so it is refreshed before any
        // scaling on each frame.
        initBasePoint(axisY);
        drawAxisY(canvas, axisY);
        drawAxisYDash(canvas, axisY);

        // Matched by a restore on the early return below and at the end of the method.
        canvas.save();
        // Clipping starts at the Y axis and spans four units, so scrolled lines and X labels never
        // cover the Y labels drawn above. The top bound is the view's top edge, and the bottom
        // bound is a data value below the axis range.
        rect.set((int)getScaleX(0), 0, (int) getScaleX(4), (int) getScaleY(-100f));
        canvas.clipRect(rect);
        drawAxisX(canvas, axisX);
        // The second and third series are never drawn without a non-empty first series.
        if (firstLineDataSet == null || firstLineDataSet.length == 0) {
            canvas.restore();
            return;
        }
        //绘制线
        {
            // Each series keeps one fixed color for both its line and its selection ring.
            int color = 0xff41ca8e;
            drawDataSetLine(canvas, firstLineDataSet, color);
            if (secondLineDataSet != null && secondLineDataSet.length > 0) {
                color = 0xff6c92ff;
                drawDataSetLine(canvas, secondLineDataSet, color);
            }
            if (thirdLineDataSet != null && thirdLineDataSet.length > 0) {
                color = 0xffff9366;
                drawDataSetLine(canvas, thirdLineDataSet, color);
            }

            // Drawn after the lines so the marker, rings and tooltip sit on top of them.
            if (showToast) {
                drawSelectYLine(canvas);

                color = 0xff41ca8e;
                drawCurDataSet(canvas, firstLineDataSet, color);
                if (secondLineDataSet != null && secondLineDataSet.length > 0) {
                    color = 0xff6c92ff;
                    drawCurDataSet(canvas, secondLineDataSet, color);
                }
                if (thirdLineDataSet != null && thirdLineDataSet.length > 0) {
                    color = 0xffff9366;
                    drawCurDataSet(canvas, thirdLineDataSet, color);
                }
                drawToast(canvas);
            }
        }
        canvas.restore();
    }

    private void drawSelectYLine(Canvas canvas) {
        for (int i = 0; i < firstLineDataSet.length; i++) {
            if (curSel == i) {
                float v = startX + getScaleX(i + 0.5f);
                // A selected point scrolled left of the Y axis gets no marker. getScaleX(5) lies
                // past the right edge, and the clip trims anything beyond it.
                if ((v < getScaleX(0) || v > getScaleX(5))) {
                    return;
                }
                canvas.drawLine(v, base.y, v, 0, selectLinePaint);
            }
        }
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        if (this.showToast == showToast) {
            return;
        }
        this.showToast = showToast;
        postInvalidate();
    }

    private void drawToast(Canvas canvas) {
        float x = 0;
        String text = "";
        // x and text stay 0 and empty when curSel matches no index, and the check below then skips
        // drawing. toastData needs at least as many entries as firstLineDataSet.
        for (int i = 0; i < firstLineDataSet.length; i++) {
            if (curSel == i) {
                x = startX + getScaleX(i + 0.5f);
                text = toastData[i];
            }
        }

        if (x == 0 && text.length() == 0) {
            return;
        }

        // With one row the box fits that row. With several, the widest row after the first plus
        // 20dp sets the width, and the first row is wrapped to fit it.
        String[] texts = text.split("\n");
        int maxContentWidth = 0;
        // 计算字串的最大宽度 如果过长进行换行
        if (texts.length == 1) {
            maxContentWidth = (int) textPaint.measureText(texts[0]);
        } else {
            for (int i = 1; i < texts.length; i++) {
                maxContentWidth = (int) Math.max(maxContentWidth, textPaint.measureText(texts[i]));
            }
            maxContentWidth += 20 * dp;

            String para = texts[0];
            float[] ws = new float[para.length()];
            // The first row is measured bold because it is drawn bold below; the flag is cleared
            // at the end of the method.
            textPaint.setFakeBoldText(true);
            textPaint.getTextWidths(para, ws);

            StringBuilder newText = new StringBuilder();
            float contentWidth = 0;
            int lineStartIndex = 0;
            for (int i = 0; i < ws.length; i++) {
                // Greedy wrap: characters are added while the running width stays under the limit,
                // and the first that would reach it starts a new row. E.g. with a 100px limit and
                // 30px characters, each row holds three characters (90px).
                if (ws[i] + contentWidth < maxContentWidth) {
                    contentWidth += ws[i];
                } else {
                    contentWidth = ws[i];
                    newText.append(para.substring(lineStartIndex, i)).append("\n");
                    lineStartIndex = i;
                }
            }
            // Appends the unfinished tail and then the later rows unchanged; splitting again
            // yields the final rows.
            if (lineStartIndex < para.length()) {
                newText.append(para.substring(lineStartIndex)).append("\n");
            }
            for (int i = 1; i < texts.length; i++) {
                newText.append(texts[i]).append("\n");
            }
            texts = newText.toString().split("\n");
        }

        // One fontHeight per row plus half a row of padding; e.g. 4 rows at 14px give 63px.
        final float contentHeight = fontHeight * texts.length + fontHeight / 2f;
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Alignment and color are left changed here; drawAxisY and drawAxisX set them again before
        // drawing labels.
        textPaint.setColor(0xFFFFFFFF);
        final float width = maxContentWidth + 16 * dp;
        float left;
        // Centers the box on the point, but moves it to 5dp right of the Y axis, or 5dp inside the
        // right edge, when centering would cross either.
        if (x - width / 2f < base.x) {
            left = base.x + 5 * dp;
        } else if (x + width / 2f > getWidth()) {
            left = getWidth() - width - 5 * dp;
        } else {
            left = x - width / 2f;
        }
        final RectF contentRect = new RectF(left, 15 * dp, left + width, contentHeight + 15 * dp);
        canvas.drawRoundRect(contentRect, 4 * dp, 4 * dp, toastBgPaint);

        // Row i has its baseline fontHeight times (i + 1) below the box top. With several rows,
        // all but the last three are bold; e.g. with 5 rows, rows 0 and 1 are bold.
        for (int i = texts.length - 1; i > -1; i--) {
            if (texts.length > 1 && i < texts.length - 3) {
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setFakeBoldText(false);
            }
            canvas.drawText(texts[i], contentRect.left + 8 * dp, contentRect.top + fontHeight * (i + 1), textPaint);
        }
        textPaint.setFakeBoldText(false);
    }

    private void drawCurDataSet(Canvas canvas, int[] dataSet, int color) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textSelPaint.setTextAlign(Paint.Align.CENTER);

        for (int i = 0; i < dataSet.length; i++) {
            if (curSel == i) {
                float v = startX + getScaleX(i + 0.5f);
                // Same visibility rule as the marker line; returning ends the search because only
                // one index can match.
                if ((v < getScaleX(0) || v > (int) getScaleX(5))) {
                    return;
                }
                float y = getScaleY(dataSet[i]);
                circlePaint.setColor(color);
                // A 4dp disc in the series color under a 3dp white disc leaves a 1dp colored ring.
                // circlePaint stays white afterwards and is recolored on each call.
                canvas.drawCircle(v, y, 4 * dp, circlePaint);
                circlePaint.setColor(0xffffffff);
                canvas.drawCircle(v, y, 3 * dp, circlePaint);
            }
        }
    }

    private void drawDataSetLine(Canvas canvas, int[] dataSet, int color) {
        path.reset();
        linePaint.setColor(color);
        // 绘制折线

        for (int i = 0; i < dataSet.length; i++) {
            // Each point is joined to the next at slot centers, so n points give n - 1 segments
            // and a single point draws no line.
            if (i + 1 != dataSet.length) {
                canvas.drawLine(startX + getScaleX(i + 0.5f), getScaleY(dataSet[i]),
                        startX + getScaleX(i + 1 + 0.5f), getScaleY(dataSet[i + 1]), linePaint);
            }
        }
    }

    /**
     * Builds a closed outline from the X axis under the first point, up through every data point,
     * down to the axis under the last point and back, then fills it with lineBgPaint.
     */
    private void drawBackgroundColor(Canvas canvas, int[] dataSet) {
        path.reset();
        path.moveTo(startX + getScaleX(0.5f), getScaleY(0));
        for (int i = 0; i < dataSet.length; i++) {
            path.lineTo(startX + getScaleX(i + 0.5f), getScaleY(dataSet[i]));
            if (i == dataSet.length - 1) {
                path.lineTo(startX + getScaleX(i + 0.5f), getScaleY(0));
            }
        }
        path.lineTo(startX + getScaleX(0.5f), getScaleY(0));

        canvas.drawPath(path, lineBgPaint);
    }

    /**
     * 绘制X轴
     */
    private void drawAxisX(Canvas canvas, String[] axisX) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xff999999);

        textSelPaint.setTextAlign(Paint.Align.CENTER);

        // Label baselines sit 8dp plus half a font height below the X axis, inside the strip
        // initBasePoint reserves.
        final float y = base.y + 8 * dp + fontHeight / 2;
        // Labels follow axisX, whose length may differ from the data; each label and its 4dp tick
        // scroll with startX.
        for (int i = 0; i < axisX.length; i++) {
            final float v = startX + getScaleX(i + 0.5f);
            // The selected label is highlighted only while the tooltip shows.
            if (curSel == i && showToast) {
                canvas.drawText(axisX[i], v, y, textSelPaint);
            } else {
                canvas.drawText(axisX[i], v, y, textPaint);
            }
            canvas.drawLine(v, base.y, v, base.y - 4 * dp, axisPaint);
        }
        // The axis line does not scroll; it runs from the origin to the right edge.
        canvas.drawLine(base.x, base.y, getScaleX(4), base.y, axisPaint);
    }

    /**
     * 绘制Y轴
     */
    private void drawAxisY(Canvas canvas, String[] axisY) {
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(0xff999999);
        for (int i = 0; i < axisY.length; i++) {
            // Each label must parse as an integer or Integer.valueOf throws NumberFormatException;
            // setAxis builds labels that do.
            final int y = Integer.valueOf(axisY[i]);
            final float v = getScaleY(y);
            // The fontHeight/4 shift lowers the baseline so the text sits about level with its
            // tick.
            canvas.drawText(axisY[i], 0, fontHeight / 4 + v, textPaint);
            canvas.drawLine(base.x, v, base.x + 4 * dp, v, axisPaint);
        }
        canvas.drawLine(base.x, base.y, base.x, 0, axisPaint);
    }

    /**
     * 绘制Y轴虚线
     */
    private void drawAxisYDash(Canvas canvas, String[] axisY) {
        for (int i = 0; i < axisY.length; i++) {
            final int y = Integer.valueOf(axisY[i]);
            final float v = getScaleY(y);
            path.reset();
            path.moveTo(base.x, v);
            // Grid lines run to getScaleX(5), past the right edge, and are drawn before the clip
            // is set.
            path.lineTo(getScaleX(5), v);
            canvas.drawPath(path, axisDashPaint);
        }
    }

    /**
     * 初始化基准点
     */
    private void initBasePoint(String[] axisY) {
        int axisYMaxWidth = 0;
        for (String s : axisY) {
            axisYMaxWidth = (int) Math.max(axisYMaxWidth, textPaint.measureText(s));
        }
        // E.g. a widest label of 30px at density 2 gives base.x 46.
        base.x = (int) (axisYMaxWidth + 8 * dp);
        // Leaves fontHeight plus 8dp below the X axis for its labels.
        base.y = getHeight() - (int) (fontHeight + 8 * dp);
    }


    /**
     * Data x 0 maps to the Y axis and viewPort.width() maps to the right edge. E.g. width 1080,
     * base.x 80 and x 2 give 80 + 2/4 * 1000 = 580.
     */
    public float getScaleX(final float x) {
        return base.x + (1f * x) / viewPort.width() * (getWidth() - base.x);
    }

    /**
     * Value 0 maps to base.y and viewPort.height() maps to the top. E.g. base.y 500, height 110
     * and value 55 give 250.
     */
    public float getScaleY(final float y) {
        return base.y - (1f * y) / viewPort.height() * base.y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tracker.addMovement(event);
        // Returning false on ACTION_DOWN means this view receives no further events of that
        // gesture.
        if (firstLineDataSet == null || firstLineDataSet.length == 0) {
            return false;
        }
        // Hides the tooltip, freezes the offset as the drag base and stops a running fling so the
        // finger takes over.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
            showToast = false;
            oldStartX = startX;
            if (anim != null) {
                anim.cancel();
                anim = null;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            // A tap moves less than touchSlop on both axes, lasts under 100ms and starts inside
            // the plot, right of the Y axis and above the X axis.
            if (Math.abs(event.getX() - downX) < touchSlop
                    && Math.abs(event.getY() - downY) < touchSlop
                    && System.currentTimeMillis() - downTime < 100
                    && downX > base.x && downY < base.y) {
                showToast = true;
            } else {
                showToast = false;
            }

            // Resetting both makes the shared drag step below add zero, so the fling starts from
            // the current offset.
            oldStartX = startX;
            downX = event.getX();
            // Velocity in pixels per millisecond, capped at 10 in magnitude.
            tracker.computeCurrentVelocity(1, 10f);
            final float velocityX = tracker.getXVelocity();
            anim = ValueAnimator.ofFloat(0f, 1f);
            // Duration and distance both grow with speed: at 2 px/ms the fling lasts 200ms and
            // moves 600px in total, eased by the interpolator.
            anim.setDuration((long) ((velocityX < 0 ? -velocityX : velocityX) * 100));
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                startX = (int) (oldStartX + velocityX * value * 300);
                // Same bounds as for dragging, applied on every frame.
                if (startX < -getScaleX(firstLineDataSet.length - 4.5f)) {
                    startX = (int) -getScaleX(firstLineDataSet.length - 4.5f);
                }
                if (startX > 0) {
                    startX = 0;
                }
                if (value == 1f) {
                    oldStartX = startX;
                }
                postInvalidate();
            });
            anim.start();
        }
        float x = event.getX();
        int distanceX = (int) (x - downX);
        // The offset follows the finger from where the gesture began; on ACTION_DOWN the distance
        // is 0.
        startX = oldStartX + distanceX;
        // At the lower bound -getScaleX(n - 4.5) the last point's x equals getWidth() - base.x;
        // the upper bound 0 puts the first slot at the Y axis.
        if (startX < -getScaleX(firstLineDataSet.length - 4.5f)) {
            startX = (int) -getScaleX(firstLineDataSet.length - 4.5f);
        }
        if (startX > 0) {
            startX = 0;
        }

        // Picks the point whose x is closest to the finger; on a tie the lower index wins because
        // the comparison is strict. This runs on every event, so the selection follows drags too.
        float curDis = Integer.MAX_VALUE;
        int selNew = -1;
        for (int i = 0; i < firstLineDataSet.length; i++) {
            final float v = startX + getScaleX(i + 0.5f);
            float dis = Math.abs(v - x);
            if (dis < curDis) {
                curDis = dis;
                selNew = i;
            }
        }

        curSel = selNew;
        postInvalidate();


        if (lastSel != curSel) {
            lastSel = curSel;
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Obtained once per attachment and released in onDetachedFromWindow.
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
        super.onDetachedFromWindow();
    }

    public void setData(int[] firstLineDataSet, int[] secondLineDataSet, int[] thirdLineDataSet, String[] toastData) {
        this.firstLineDataSet = firstLineDataSet;
        this.secondLineDataSet = secondLineDataSet;
        this.thirdLineDataSet = thirdLineDataSet;
        this.toastData = toastData;
        // firstLineDataSet must not be null, because its length is read here.
        curSel = firstLineDataSet.length - 1;

        // With more than five points the view scrolls to the end. initBasePoint iterates yAxis, so
        // setAxis must come first. The offset uses the current width, and onSizeChanged recomputes
        // it if the view had no width yet.
        if (firstLineDataSet.length > 5) {
            initBasePoint(yAxis);
            startX = (int) -getScaleX(firstLineDataSet.length - 4.5f);
        } else {
            startX = 0;
        }
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Data set before the first layout gets its initial offset once the width is known.
        if (oldw == 0 && firstLineDataSet != null && firstLineDataSet.length > 5 && yAxis != null) {
            initBasePoint(yAxis);
            startX = (int) -getScaleX(firstLineDataSet.length - 4.5f);
        }
    }

    public void setAxis(String[] xAxis, int yStepLength, int yStepCount) {
        this.xAxis = xAxis;
        viewPort.bottom = yStepLength * yStepCount + yStepLength / 2;
        // Labels are 0, step, 2*step up to step*count, so count + 1 entries.
        yAxis = new String[yStepCount + 1];
        for (int i = 0; i < yStepCount + 1; i++) {
            yAxis[i] = String.valueOf(yStepLength * i);
        }
        // The range reaches half a step above the top label; e.g. step 20 and count 5 give labels
        // 0 to 100 and a height of 110.
        viewPort = new RectF(0, 0, 4, yStepLength * (yStepCount) + yStepLength / 2f);
        postInvalidate();
    }
}
