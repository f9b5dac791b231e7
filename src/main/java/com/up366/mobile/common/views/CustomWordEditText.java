/*
 * An English-only input box that limits text by character count and by word count, and draws a
 * live "count/limit" word counter near its bottom-right corner. The constructor reads both limits
 * from XML, installs three input filters that run in order on each edit, and sets up the counter
 * paints. computeWordNum is shared by the word filter, the constructor and onTextChanged, so each
 * edit refreshes numStr and the next onDraw paints it. With withLineBreak the counter sits in a
 * reserved bottom strip; without it the counter is centred vertically.
 */
package com.up366.mobile.common.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.up366.common.DpUtilsUp;
import com.up366.mobile.R;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomWordEditText extends AppCompatEditText {

    private int numLength = 200; //限制字符数
    private int numWordLength = 100; //限制单词数
    /**
     * Current word count as text, drawn just before the "/N" word label and kept in step by
     * onTextChanged.
     */
    private String numStr = "0";
    private int numSize = DpUtilsUp.sp2px(12f);
    private int maxSize = DpUtilsUp.sp2px(12f);
    private int editWidth, editHeight;

    private Paint mPaint;
    private Paint maxPaint;
    private Rect mBound;
    private String maxLength;
    private String maxWordLength;
    private boolean withLineBreak;

    public CustomWordEditText(Context context) {
        this(context, null);
    }

    public CustomWordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Seeds the counter from any text the view was inflated with.
        numStr = computeWordNum(getText().toString()) + "";
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomWordEditText);
        // The "/N" labels are built once here, so later limit changes don't reach them.
        numLength = mTypedArray.getInt(R.styleable.CustomWordEditText_cwet_maxLength, 200);
        numWordLength = mTypedArray.getInt(R.styleable.CustomWordEditText_cwet_maxWords, 100);
        maxLength = "/" + numLength;
        maxWordLength = "/" + numWordLength;

        setFilters(new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    // Length after the edit is the inserted length plus the current length minus
                    // the replaced span. For example, with 198 chars and 3 typed over nothing, 3 +
                    // 198 - 0 = 201 > 200, so the whole insertion is dropped by returning "".
                    if ((end - start) + dest.length() - (dend - dstart) > numLength) {
                        ToastPopupUtil.show("最多输入" + numLength + "个字符~");
                        return "";
                    }
                    return null;
                },
                (source, start, end, dest, dstart, dend) -> {
                    // Counts words in the text as it would read after this edit. Deletions pass,
                    // since their empty source matches the empty builder. An insertion that would
                    // take the count past the cap is refused whole.
                    String after = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
                    int wordNum = computeWordNum(after);
                    StringBuilder sb = new StringBuilder();
                    if (wordNum <= numWordLength) {
                        sb.append(source);
                    }
                    if (sb.length() != source.length()) {
                        ToastPopupUtil.show("最多输入" + numWordLength + "个单词~");
                        return sb.toString();
                    }
                    return null;
                },
                (source, start, end, dest, dstart, dend) -> {
                    // Keeps only characters below 255 and drops the rest. Android applies filters
                    // in array order, each on the previous one's output, so this runs on input the
                    // two checks above already accepted.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < source.length(); i++) {
                        char tmp = source.charAt(i);
                        if (tmp < 255) {
                            sb.append(tmp);
                        }
                    }
                    if (sb.length() != source.length()) {
                        ToastPopupUtil.show("只能输入英文哦~~");
                        return sb.toString();
                    }
                    return null;
                }
        });

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int colorOrange = getResources().getColor(R.color.textDeepGray);
        mPaint.setColor(colorOrange);
        mPaint.setTextSize(numSize);
        int colorGray = getResources().getColor(R.color.textGray);
        maxPaint.setColor(colorGray);
        maxPaint.setTextSize(maxSize);
        mBound = new Rect();
        mPaint.getTextBounds(numStr, 0, numStr.length(), mBound);
        // Both calls write into mBound, so it ends up holding the bounds of the "/N"
        // character-limit label; onDraw uses its height to place the counter vertically.
        maxPaint.getTextBounds(maxLength, 0, maxLength.length(), mBound);
        withLineBreak = mTypedArray.getBoolean(R.styleable.CustomWordEditText_cwet_withLineBreak, true);
        mTypedArray.recycle();
        if (withLineBreak) {
            // The 35dp bottom padding keeps typed text clear of the strip where onDraw paints the
            // counter.
            setPadding(DpUtilsUp.dp2px(10), DpUtilsUp.dp2px(10), DpUtilsUp.dp2px(10), DpUtilsUp.dp2px(35));
        }
    }

    //统计单词数，数字之间的 , . - : 不拆分单词
    private int computeWordNum(String text) {
        // Breaks words on spaces, newlines, ? ! ; (ASCII and full-width) and 。. The marks , . - :
        // also break words, except between two digits. For example, "3.14 apples, ok" gives
        // "3.14", "apples" and "ok", so 3, while "a,b" gives 2. Empty text returns 0.
        int length = text.length();
        String stopChar = " ?!;？！。；\n";
        char previousChar, currentChar, nextChart; //分别是上一个字符，当前字符，下一个字符
        List<String> words = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Both neighbours default to char 0 at the string edges, which is never a digit, so a
            // separator at either end always acts as a break.
            previousChar = 0;
            nextChart = 0;
            if (i > 0) {
                previousChar = text.charAt(i - 1);
            }
            currentChar = text.charAt(i);
            if (i < length - 1) {
                nextChart = text.charAt(i + 1);
            }


            if (stopChar.indexOf(currentChar) > -1) { //如果是遇到空格或者标点符号
                if (sb.length() > 0) {
                    words.add(sb.toString());
                    sb = new StringBuilder();
                }
            } else if (currentChar == ',' || currentChar == '.' || currentChar == '-' || currentChar == ':') { //介于标点符号和数字之间，进行二次判断
                if (previousChar >= '0' && previousChar <= '9' && nextChart >= '0' && nextChart <= '9') {
                    sb.append(currentChar);
                } else if (sb.length() > 0) {
                    words.add(sb.toString());
                    sb = new StringBuilder();
                }
            } else {
                sb.append(currentChar);
            }
        }
        if (sb.length() > 0) {
            words.add(sb.toString());
        }
        return words.size();
    }

    /**
     * Splits on runs of whitespace and on , - – — ， ; ； ! ！ 。 and . then drops the empty pieces
     * that adjacent separators leave, so "Hi, there." gives [Hi, there]. It has no digit rule, so
     * "3.14" becomes "3" and "14". Null or empty input gives an empty list.
     */
    public static List<String> splitWords(String sentence) {
        final List<String> wordlist = new ArrayList<>();
        if (sentence == null || sentence.isEmpty()) {
            return wordlist;
        }
        String[] array = sentence.split("(\\s+|,|\\-|–|—|，|;|；|!|！|。|\\.)");
        for (String word : array) {
            if (!word.isEmpty()) {
                wordlist.add(word);
            }
        }
        return wordlist;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The canvas arrives scrolled with the content, so shifting by the scroll offset pins the
        // counter to the visible box when the text scrolls.
        canvas.translate(getScrollX(), getScrollY());
        float maxTextWidth = maxPaint.measureText(maxWordLength);
        float numTextWidth = mPaint.measureText(numStr);
        int width = getWidth();
        int height = getHeight();
        int y = height - mBound.height();
        if (withLineBreak) {
            // The count is drawn immediately left of the "/N" label, and the pair ends 10dp from
            // the right edge. The baseline sits 5dp above the height minus the label height.
            canvas.drawText(numStr, width - numTextWidth - maxTextWidth - DpUtilsUp.dp2px(10), y - DpUtilsUp.dp2px(5), mPaint);
            canvas.drawText(maxWordLength, width - maxTextWidth - DpUtilsUp.dp2px(10), y - DpUtilsUp.dp2px(5), maxPaint);
        } else {
            // A baseline at half the height plus half the label height roughly centres the digits
            // vertically.
            canvas.drawText(numStr, width - numTextWidth - maxTextWidth - DpUtilsUp.dp2px(10), getHeight() / 2f + mBound.height() / 2f, mPaint);
            canvas.drawText(maxWordLength, width - maxTextWidth - DpUtilsUp.dp2px(10), getHeight() / 2f + mBound.height() / 2f, maxPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        editHeight = getHeight();
        // Recounts the whole text on each change, not just the edited span, then schedules a
        // redraw so onDraw shows the new numStr.
        int num = computeWordNum(s.toString());
        numStr = num + "";
        postInvalidate();
        invalidate();
    }
}
