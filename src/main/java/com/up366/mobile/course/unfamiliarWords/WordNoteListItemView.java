/*
 * One word note row that binds the word, paraphrase, add count, degree tag and an animated play
 * icon from a WordNoteInfo. Taps post bus events so the host can open the word source or play
 * audio, and both carry curPage. Whether the word or paraphrase is masked follows the host
 * UnfamiliarWordActivity's checks. A WordNoteDetailShowTxt event re-binds the stored note, so a
 * toggle takes effect on attached rows.
 */
package com.up366.mobile.course.unfamiliarWords;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.airbnb.lottie.LottieDrawable;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.StringUtils;
import com.up366.mobile.R;
import com.up366.mobile.common.event.EventWordNoteAudioPlay;
import com.up366.mobile.common.event.SkipWordSourceActivityEvent;
import com.up366.mobile.common.event.WordNoteDetailShowTxt;
import com.up366.mobile.course.wrongnote.modle.WordNoteInfo;
import com.up366.mobile.databinding.WordNoteListContentItemBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WordNoteListItemView extends FrameLayout {

    private WordNoteListContentItemBinding binding;

    /**
     * Note last bound; both tap handlers and the re-bind on WordNoteDetailShowTxt use it.
     */
    private WordNoteInfo mWordNoteInfo;

    /**
     * Page index sent with tap events; a row tap sends only whether it is non-zero.
     */
    private int curPage;
    private Context context;


    public WordNoteListItemView(Context context) {
        this(context, null);
    }

    public WordNoteListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordNoteListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.word_note_list_content_item, this, true);
        this.context = context;
        init();
    }

    private void init() {
        this.setOnClickListener(view -> {
            EventBusUtilsUp.post(new SkipWordSourceActivityEvent(mWordNoteInfo, curPage != 0));
        });

        // Infinite repeat makes playAnimation loop over whichever frame range the state selects.
        binding.ivPlayIcon.setRepeatCount(LottieDrawable.INFINITE);
        binding.ivPlayIcon.setOnClickListener(view ->
                EventBusUtilsUp.post(new EventWordNoteAudioPlay(mWordNoteInfo, curPage)));
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }


    public void setWordNoteInfo(WordNoteInfo info) {
        mWordNoteInfo = info;
        binding.tvAddCount.setText(String.format(context.getString(R.string.add_times), mWordNoteInfo.getWordTimes()));
        // The view's context must be an UnfamiliarWordActivity, because its checks decide the
        // masking.
        UnfamiliarWordActivity activity = (UnfamiliarWordActivity) getContext();
        // With the English check on, the word is replaced by dots.
        binding.tvWordContent.setText(activity.isEnglishChecked()?"......":mWordNoteInfo.getWord());
        // An empty or null paraphrase shows empty text whatever the masks; otherwise it is masked
        // by the Chinese check or rendered from HTML.
        if (StringUtils.isEmptyOrNull(mWordNoteInfo.getParaphrase())) {
            binding.tvWordExplain.setText("");
        } else {
            binding.tvWordExplain.setText(activity.isChineseChecked() ? "......" :   Html.fromHtml(mWordNoteInfo.getParaphrase()));
        }
        String txt;
        int textColor;
        Drawable background;
        // Degrees 1 to 4 each pick a label, text color and background; any other value, such as 0
        // or 5, uses the qi_ta style.
        int degree = mWordNoteInfo.getDegree();
        switch (degree) {
            case 1: {
                txt = context.getString(R.string.ting_shuo);
                textColor = ContextCompat.getColor(context, R.color.c1);
                background = ContextCompat.getDrawable(context, R.drawable.bg_word_note_ting_shuo);
                break;
            }
            case 2: {
                txt = context.getString(R.string.ren_du);
                textColor = ContextCompat.getColor(context, R.color.c3);
                background = ContextCompat.getDrawable(context, R.drawable.bg_word_note_ren_du);
                break;
            }
            case 3: {
                txt = context.getString(R.string.pin_xie);
                textColor = ContextCompat.getColor(context, R.color.c4);
                background = ContextCompat.getDrawable(context, R.drawable.bg_word_note_pin_xie);
                break;
            }
            case 4: {
                txt = context.getString(R.string.yun_yong);
                textColor = ContextCompat.getColor(context, R.color.c2);
                background = ContextCompat.getDrawable(context, R.drawable.bg_word_note_yun_yong);
                break;
            }
            default: {
                txt = context.getString(R.string.qi_ta);
                textColor = ContextCompat.getColor(context, R.color.c5);
                background = ContextCompat.getDrawable(context, R.drawable.bg_word_note_qi_ta);
                break;
            }
        }
        binding.tvWordCategory.setText(txt);
        binding.tvWordCategory.setBackground(background);
        binding.tvWordCategory.setTextColor(textColor);
        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no voice
        // file.
        binding.ivPlayIcon.setVisibility(StringUtils.isEmptyOrNull(mWordNoteInfo.getVoiceFile()) ? INVISIBLE : VISIBLE);
        int wordState = mWordNoteInfo.getState();
        // each state shows its own frame range of the play icon animation
        switch (wordState) {
            // States -1, 1 and 4 freeze the icon on frame 18; 9 loops frames 0 to 13; 0 loops
            // frames 22 to 38; any other state leaves the icon as it was.
            case -1:
            case 1:
            case 4: {
                binding.ivPlayIcon.setMinAndMaxFrame(18, 19);
                binding.ivPlayIcon.pauseAnimation();
                binding.ivPlayIcon.setFrame(18);
                break;
            }
            case 9:{
                binding.ivPlayIcon.setMinAndMaxFrame(0, 13);
                binding.ivPlayIcon.playAnimation();
                break;
            }
            case 0: {
                binding.ivPlayIcon.setMinAndMaxFrame(22, 38);
                binding.ivPlayIcon.playAnimation();
                break;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so only attached rows re-bind on WordNoteDetailShowTxt.
        EventBusUtilsUp.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtilsUp.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WordNoteDetailShowTxt wordNoteDetailShowTxt) {
        // Re-binding the same note re-reads the host's checks and applies the new masking.
        setWordNoteInfo(mWordNoteInfo);
    }
}
