/*
 * Renders one source entry of an unfamiliar word as a foldable card showing the add date, the
 * source type and an optional content line. setWordInfo binds a WordNoteFromInfo and sets the fold
 * state from its detail flag. The fold tap flips that same flag on the model, so a view bound
 * again to that model shows the state it was left in. When the source type is 2, the content line
 * ends with a tappable link that opens StudyActivity for the question.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.StudyActivity;
import com.up366.mobile.common.event.WordSourceItemDetailShownChangedEvent;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.TimeUtilsApp;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.wrongnote.modle.WordNoteFromInfo;
import com.up366.mobile.databinding.WordSourceContentItemBinding;

public class WordSourceContentItemView extends FrameLayout {
    /**
     * Kept so setWordInfo and the span callbacks can resolve colours and strings.
     */
    private Context context;

    private WordSourceContentItemBinding b;

    /**
     * Set only by setWordInfo, and the fold listener reads it, so setWordInfo must run before the
     * user can tap the fold area.
     */
    private WordNoteFromInfo info;

    public WordSourceContentItemView(@NonNull Context context) {
        this(context, null);
    }

    public WordSourceContentItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordSourceContentItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child and b
        // holds its views.
        b = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.word_source_content_item, this, true);
        this.context = context;
        init();
    }

    private void init() {
        // The toggle reads and writes the flag on the model rather than keeping it in the view, so
        // setWordInfo can restore it later.
        b.foldContainer.setOnClickListener(v -> {
            if (info.isDetailShown()) {
                b.ivArrow.setImageResource(R.drawable.icon_drop_down2);
                // The collapsed state uses 20dp of bottom padding and the expanded state uses
                // 12dp. setWordInfo applies the same padding for the bound state.
                b.foldContainer.setPadding(0, 0, 0, DpUtilsUp.dp2px(20f));
                b.llContainer.setVisibility(View.GONE);
                info.setDetailShown(false);
            } else {
                b.ivArrow.setImageResource(R.drawable.icon_drop_up2);
                b.foldContainer.setPadding(0, 0, 0, DpUtilsUp.dp2px(12f));
                b.llContainer.setVisibility(View.VISIBLE);
                info.setDetailShown(true);
            }
            // The event carries no fields, so it only signals that some item's detail flag
            // changed; it is posted after the flag is updated.
            TaskUtils.postMainTask(() -> EventBusUtilsUp.post(new WordSourceItemDetailShownChangedEvent()));
        });
    }

    public void setWordInfo(WordNoteFromInfo info) {
        this.info = info;
        // Mirrors the two branches of the fold listener so a freshly bound view matches the stored
        // flag.
        if (info.isDetailShown()) {
            b.ivArrow.setImageResource(R.drawable.icon_drop_up2);
            b.foldContainer.setPadding(0, 0, 0, DpUtilsUp.dp2px(12f));
            b.llContainer.setVisibility(View.VISIBLE);
        } else {
            b.ivArrow.setImageResource(R.drawable.icon_drop_down2);
            b.foldContainer.setPadding(0, 0, 0, DpUtilsUp.dp2px(20f));
            b.llContainer.setVisibility(View.GONE);
        }

        b.tvAddTime.setText(String.format("加入时间:%s", TimeUtilsApp.formatTime(info.getAddTime(),
                "yyyy-MM-dd")));

        // The label is coloured textGray and the value font_c4; fromType 2 picks one label and
        // every other value picks the other.
        CharSequence fromTextType = new SpannableStringBuilderUtil()
                .append("来源类型:")
                .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textGray)))
                .append(info.getFromType() == 2 ? "听力原文" : "过词块")
                .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_c4)))
                .build();
        b.tvSourceType.setText(fromTextType);

        // A null or empty memo hides the whole content line instead of showing a bare label.
        if (StringUtils.isEmptyOrNull(info.getFromMemo())) {
            b.tvAbstract.setVisibility(GONE);
        } else {
            b.tvAbstract.setVisibility(VISIBLE);
            SpannableStringBuilderUtil sp = new SpannableStringBuilderUtil()
                    .append("内容:")
                    .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textGray)))
                    .append(info.getFromMemo())
                    .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_c4)));
            // Only type 2 sources get the trailing link text, so only they can open the question.
            if (info.getFromType() == 2) {
                sp.append("题目详情").setSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in colour c1 with an underline, on top of the default
                        // link styling from super.
                        ds.setColor(ContextCompat.getColor(context, R.color.c1));
                        ds.setUnderlineText(true);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        // When offline, an error toast is shown and no screen is opened.
                        if (!NetworkUtilsUp.isConnected()) {
                            ToastPopupUtil.showError(widget, context.getString(R.string.no_network_try_later_again));
                            return;
                        }
                        Intent intent = new Intent(getContext(), StudyActivity.class);
                        // StudyActivity receives exercise_type "question_text" and exercise_data
                        // as a JSON string holding questionId, word and wordId from the bound
                        // model.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("questionId", info.getQstId());
                        jsonObject.put("word", info.getWord());
                        jsonObject.put("wordId", info.getWordId());
                        intent.putExtra("exercise_type", "question_text");
                        intent.putExtra("exercise_data", jsonObject.toJSONString());
                        getContext().startActivity(intent);
                    }
                });
            }
            CharSequence abstractText = sp.build();
            b.tvAbstract.setText(abstractText);
            // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan,
            // so onClick would never run.
            b.tvAbstract.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
