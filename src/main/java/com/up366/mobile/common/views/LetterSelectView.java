/*
 * A vertical letter index: draws a list of strings top to bottom with a text size fitted to the
 * view height, and while it is touched reports the letter under the finger, then null on release.
 * onDraw picks the size and stores the row height in textHeight, which onTouchEvent uses to turn a
 * touch y into an index, so touches work from the last drawn layout. The touched letter is redrawn
 * bold and larger.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母选择控件
 */
public class LetterSelectView extends View {
    private static final String TAG = "LetterSelectView";
    private List<String> letters = new ArrayList<>();
    private IOnSelectListener listener;
    /**
     * Upper bound on the fitted text size; the constructor replaces it with the font_size_T8_11
     * dimension.
     */
    private float maxTextSize = 80;
    private float lineSpace;
    private float textHeight;
    /**
     * currentIndex picks the letter drawn in the selected paint; lastSelect stops repeated
     * callbacks while the finger stays on one letter.
     */
    private int currentIndex = -1;
    private int lastSelect = -1;
    private final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    private final Paint paint;
    private Paint paintSel;

    public LetterSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This 86 sp size is only a start value; onDraw sets the real size.
        paint.setTextSize(86 * scaledDensity);
        paint.setColor(0xff9EAABF);
        paintSel = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSel.setColor(0xFFFFAABF);
        paintSel.setTypeface(Typeface.DEFAULT_BOLD);
        maxTextSize = context.getResources().getDimensionPixelSize(R.dimen.font_size_T8_11);
        // 8 sp of space added to every row.
        lineSpace = 8 * scaledDensity;
    }

    public LetterSelectView(Context context) {
        this(context, null);
    }

    public LetterSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight() - getPaddingBottom();
        // The search starts from the full usable height as the text size.
        int textSize = height;
        paint.setTextSize(textSize);
        int len = letters.size();
        // 先尝试细分步骤的对半查找
        for (int step = textSize / 2; step > 0; step /= 2) { // 每次改变一半步骤
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textHeight = fontMetrics.bottom - fontMetrics.top + lineSpace;
            float total = len * textHeight;
            int flag;
            if (total > height) {
                flag = -1;
            } else {
                flag = 1;
            }
            textSize += (step * flag);
            paint.setTextSize(textSize);
        }
        // The fitted size is capped, so a short list does not get huge letters.
        paint.setTextSize(Math.min(paint.getTextSize(), maxTextSize));
        // The selected letter is 1.5 times the normal size.
        paintSel.setTextSize(paint.getTextSize() / 4f * 6);

        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fontHeight = metrics.bottom - metrics.top;
        // Moves the first baseline down so the top of the first row's font box sits at y 0.
        float dy = 0 - metrics.top;
        textHeight = fontHeight + lineSpace;
        int posX = getPaddingLeft();
        for (int i = 0; i < letters.size(); i++) {
            // With textHeight 40 and dy 30, the letter at index 2 has its baseline at y 110.
            float posY = i * textHeight + dy;
            if (i == currentIndex) { // 选中的状态
                canvas.drawText(letters.get(i), posX, posY, paintSel);
            } else { // 未选中状态
                canvas.drawText(letters.get(i), posX, posY, paint);
            }
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        final float y = event.getY();
        float lettersHeight = textHeight * letters.size();
        // Touches below the last row leave the index unchanged. With textHeight 40, y 95 gives
        // index 2.
        if (y < lettersHeight) {
            currentIndex = (int) (y / textHeight);
            // The cast truncates toward zero, so y -10 with textHeight 40 still gives index 0,
            // while y -50 gives -1 and is rejected.
            if (currentIndex > -1 && currentIndex < letters.size()) {
                if (lastSelect != currentIndex) {
                    lastSelect = currentIndex;
                    if (listener != null) {
                        listener.onSelect(letters.get(currentIndex));
                    }
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Keeps a parent, such as a scrolling container, from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Release clears the selection and reports null, so a later touch on the same letter
        // reports it again.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            currentIndex = -1;
            lastSelect = -1;
            performClick();
            if (listener != null) { // 触摸完置空字符
                listener.onSelect(null);
            }
        }
        // 更新View
        postInvalidate();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 设置字符选中事件
     *
     * @param listener 选择事件
     */
    public void setOnSelectListener(IOnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置要显示的文字
     *
     * @param letters 字符串集合
     */
    public void setLetters(List<String> letters) {
        // The list is stored as given, and no redraw is requested here; it appears on the next
        // draw.
        this.letters = letters;
    }

    public interface IOnSelectListener {
        void onSelect(String s);
    }
}
