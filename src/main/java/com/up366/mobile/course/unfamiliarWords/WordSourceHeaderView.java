/*
 * Shows the header for one noted word: a category badge chosen by its degree, the word, its HTML
 * paraphrase, how many times it was added, and an animated play icon. Audio goes through a shared
 * CommonAudioHelper obtained by the name "word_source". That helper reports playback state through
 * a callback, which writes the state into the bound WordNoteInfo and posts refreshPlayIcon to the
 * main thread. refreshPlayIcon then maps the state to a frame range. setWordInfo must run before
 * any playback state arrives, because the callback writes into info.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.up366.common.NetworkUtilsUp;
import com.up366.common.StringUtils;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.R;
import com.up366.mobile.book.helper.CommonAudioHelper;
import com.up366.mobile.book.helper.ICommonAudioCallBack;
import com.up366.mobile.common.utils.SpannableStringBuilderUtil;
import com.up366.mobile.common.utils.ToastPopupUtil;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;
import com.up366.mobile.databinding.WordSourceHeaderItemBinding;

import java.util.Locale;

public class WordSourceHeaderView extends FrameLayout {
    private Context context;

    private WordSourceHeaderItemBinding b;

    private WordNoteInfo info;

    /**
     * A shared helper fetched by name, so views asking for "word_source" use the same instance.
     */
    private CommonAudioHelper mAudioHelper;

    public WordSourceHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public WordSourceHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordSourceHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        b = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.word_source_header_item, this, true);
        this.context = context;
        // Registered in the constructor, before any info is bound; the callback later dereferences
        // info.
        initAudioListener();
        // Infinite repeat makes the icon loop inside whatever frame range refreshPlayIcon sets,
        // until the state changes.
        b.ivPlayIcon.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setWordInfo(WordNoteInfo info) {
        this.info = info;

        String categoryText = null;
        int color = 0;
        Drawable bg = null;
        // Degrees 1 to 4 each get their own text, colour and background; any other value,
        // including 0 or a negative one, falls to the default category.
        switch (info.getDegree()) {
            case 1:
                categoryText = context.getString(R.string.ting_shuo);
                color = ContextCompat.getColor(context, R.color.c1);
                bg = ContextCompat.getDrawable(context, R.drawable.bg_word_note_ting_shuo);
                break;
            case 2:
                categoryText = context.getString(R.string.ren_du);
                color = ContextCompat.getColor(context, R.color.c3);
                bg = ContextCompat.getDrawable(context, R.drawable.bg_word_note_ren_du);
                break;
            case 3:
                categoryText = context.getString(R.string.pin_xie);
                color = ContextCompat.getColor(context, R.color.c4);
                bg = ContextCompat.getDrawable(context, R.drawable.bg_word_note_pin_xie);
                break;
            case 4:
                categoryText = context.getString(R.string.yun_yong);
                color = ContextCompat.getColor(context, R.color.c2);
                bg = ContextCompat.getDrawable(context, R.drawable.bg_word_note_yun_yong);
                break;
            default:
                categoryText = context.getString(R.string.qi_ta);
                color = ContextCompat.getColor(context, R.color.c5);
                bg = ContextCompat.getDrawable(context, R.drawable.bg_word_note_qi_ta);
        }
        b.tvWordCategory.setText(categoryText);
        b.tvWordCategory.setTextColor(color);
        b.tvWordCategory.setBackground(bg);
        b.tvContent.setText(info.getWord());
        // The paraphrase is parsed as HTML, so markup in it renders as styling rather than raw
        // tags.
        b.tvExplain.setText(Html.fromHtml(info.getParaphrase()));

        // For example, wordTimes 3 renders the add_times_2 label in font_c4 followed by "3次" in
        // c3.
        CharSequence addTimes = new SpannableStringBuilderUtil()
                .append(context.getString(R.string.add_times_2))
                .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.font_c4)))
                .append(String.format(Locale.getDefault(), "%d次", info.getWordTimes()))
                .setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.c3)))
                .build();
        b.tvAddCount.setText(addTimes);

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
        // there is no voice file.
        b.ivPlayIcon.setVisibility(StringUtils.isEmptyOrNull(info.getVoiceFile()) ? INVISIBLE : View.VISIBLE);
        b.ivPlayIcon.setOnClickListener(v -> playWordVoice());
        // Restores the icon from the state stored on info, so a view bound again shows the current
        // playback state.
        refreshPlayIcon();
    }

    private void refreshPlayIcon() {
        // States -1, 1 and 4 hold the static frame 18, state 0 loops frames 22 to 38, state 9
        // loops frames 0 to 13, and any other state leaves the icon as it is.
        switch (info.getState()) {
            case -1:
            case 1:
            case 4:
                b.ivPlayIcon.setMinAndMaxFrame(18, 19);
                b.ivPlayIcon.pauseAnimation();
                b.ivPlayIcon.setFrame(18);
                break;
            case 0:
                b.ivPlayIcon.setMinAndMaxFrame(22, 38);
                b.ivPlayIcon.playAnimation();
                break;
            case 9:
                b.ivPlayIcon.setMinAndMaxFrame(0, 13);
                b.ivPlayIcon.playAnimation();
                break;
        }
    }

    private void playWordVoice() {
        // Playback stops before the network check, so a tap while offline still stops whatever is
        // playing.
        mAudioHelper.stopPlayAll();
        if (!NetworkUtilsUp.isConnected()) {
            ToastPopupUtil.showInfo(this, context.getString(R.string.connect_net_before_play));
            return;
        }
        // On a player error the state becomes 4, which refreshPlayIcon shows as the static frame.
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is also called.
        mAudioHelper.setListener(info.getWordId(), (MediaPlayer.OnErrorListener) (mp, what, extra) -> {
            TaskUtils.postMainTask(() -> {
                info.setState(4);
                ToastPopupUtil.show(this, context.getString(R.string.word_play_failed));
            });
            return false;
        });
        // Playback is keyed by wordId, and its state comes back through onMediaStateResult.
        mAudioHelper.startPlayingAsync(info.getWordId(), info.getVoiceFile());
    }

    private void initAudioListener() {
        mAudioHelper = CommonAudioHelper.getInstance("word_source");
        // The context must be an Activity, or this cast throws ClassCastException.
        mAudioHelper.setCallback((Activity) getContext(), new ICommonAudioCallBack() {
            @Override
            public void onMediaStateResult(String id, int state, int earPhoneState) {
                // The state is stored on whichever thread calls back, while the icon update is
                // posted to the main thread, where view changes must run.
                info.setState(state);
                TaskUtils.postMainTask(WordSourceHeaderView.this::refreshPlayIcon);
            }

            @Override
            public void onWavUpdate(String id, byte[] data) {
            }
        });
    }
}
