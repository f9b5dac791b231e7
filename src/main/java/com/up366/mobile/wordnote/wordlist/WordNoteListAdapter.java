/*
 * Drives a RecyclerView of word-note entries in which the first row is a header and the rest are
 * either word rows or a single no-data row, chosen by each entry's view type (0, 1 or 3). The
 * header shows counts from the subject data. It has two switches that show or mask the English
 * word and its meaning, and three sort buttons that choose the sort key and direction. Switches
 * and buttons write to adapter fields (isCheckedChinese, isCheckedEnglish, curSelId, orderDesc),
 * re-sort the list when needed and refresh it, and every row is rebound from those fields. Tapping
 * a row's play icon stops any earlier playback, checks the network and starts asynchronous audio
 * whose state callbacks swap the icon image.
 */
package com.up366.mobile.wordnote.wordlist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.recyclerview.RecyclerCommonAdpter;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.errorque.model.ErrorQueKnowledgeData;
import com.up366.logic.errorque.model.ErrorQueSubjectData;
import com.up366.logic.flipbook.logic.speech.audio.ISpeechAudioMgr;
import com.up366.logic.wordnote.model.WordNoteData;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.widget.MaskLayout;
import com.up366.mobile.common.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

class WordNoteListAdapter extends RecyclerCommonAdpter<WordNoteData> {
    /**
     * When true the meaning's mask is made INVISIBLE so the meaning shows; when false the mask
     * covers it. isCheckedEnglish does the same for the word.
     */
    private boolean isCheckedChinese = true;
    private boolean isCheckedEnglish = true;
    /**
     * Header counts come from here; while it is null the header is bound with no counts or
     * controls set.
     */
    private ErrorQueSubjectData numData;
    /**
     * Last play view tapped in any row, shared by all item holders so a new tap can reset the
     * earlier icon.
     */
    private View lastView;
    /**
     * Active sort key, held as the id of the header button that selects it; any id other than the
     * three buttons leaves the list unsorted.
     */
    int curSelId = R.id.word_wrongCount;
    /**
     * Sort direction flag whose meaning depends on the key: for wrong count and need, true puts
     * larger values first; for knowledge, true gives ascending pinyin.
     */
    boolean orderDesc = true;

    /**
     * Sets the base class's header and no-data layout ids next to the item layout.
     */
    public WordNoteListAdapter(Activity context) {
        super(context, R.layout.word_note_list_adapter);
        headerLayoutId = R.layout.word_note_list_adapter_head;
        noDataLayoutId = R.layout.word_no_que;
    }

    public void setSubjectData(ErrorQueSubjectData numData) {
        this.numData = numData;
    }

    @Override
    public void setDatas(List<WordNoteData> datas) {
        // Builds a new list with a synthetic header entry (type 0) first, e.g. three words give
        // four entries with the header at index 0.
        List<WordNoteData> queList = new ArrayList<WordNoteData>();
        WordNoteData data = new WordNoteData();
        data.setViewType(0);
        queList.add(data);
        // An empty or null input gives the header plus one no-data entry of type 3.
        if (datas == null || datas.size() == 0) {
            WordNoteData nodata = new WordNoteData();
            nodata.setViewType(3);
            queList.add(nodata);
        } else {
            queList.addAll(datas);
            // Retags the caller's own objects as item rows.
            for (WordNoteData data1 : datas) {
                data1.setViewType(1);
            }
        }
        // Sorted before being handed to super, so new data always follows the current key and
        // direction.
        orderDatasByType(queList);
        super.setDatas(queList);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each entry, so the header entry decides the type of position
        // 0.
        return datas.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {
        // Types other than 0, 1 and 3 return null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0: // header view
                holder = new HeadViewHolder(view);
                break;
            case 1: // item view
                holder = new ItemViewHolder(view);
                break;
            case 3: // no data view
                holder = new BaseViewHolder(view);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void viewBindData(RecyclerView.ViewHolder viewHolder, WordNoteData data, int position) {
        switch (data.getViewType()) {
            case 0:// bind head data - sub count/know
                HeadViewHolder headHolder = (HeadViewHolder) viewHolder;

                // The header row itself never reacts to taps; only its switches and buttons do.
                headHolder.itemView.setClickable(false);
                if (null == numData) {
                    return;
                }

                headHolder.remainCount.setText(String.valueOf(numData.getWordCount()));
                headHolder.killCount.setText(String.valueOf(numData.getKilledCount()));
                headHolder.lastKillCount.setText(String.valueOf(numData.getKilledCountLately()));
                // With zero words, listeners are removed before setChecked(false), so that
                // unchecking does not overwrite the stored flags or trigger a refresh. The sort
                // buttons are also greyed out and lose their arrows.
                if (numData.getWordCount() == 0) {
                    headHolder.sbChinese.setOnCheckedChangeListener(null);
                    headHolder.sbChinese.setChecked(false);
                    headHolder.sbChinese.setClickable(false);
                    headHolder.sbEnglish.setOnCheckedChangeListener(null);
                    headHolder.sbEnglish.setChecked(false);
                    headHolder.sbEnglish.setClickable(false);

                    headHolder.knowledge.setClickable(false);
                    headHolder.knowledge.setTextColor(headHolder.noSelectColor);
                    headHolder.knowledge.setCompoundDrawables(null, null, null, null);
                    headHolder.queNeed.setClickable(false);
                    headHolder.queNeed.setTextColor(headHolder.noSelectColor);
                    headHolder.queNeed.setCompoundDrawables(null, null, null, null);
                    headHolder.wrongCount.setClickable(false);
                    headHolder.wrongCount.setTextColor(headHolder.noSelectColor);
                    headHolder.wrongCount.setCompoundDrawables(null, null, null, null);
                } else {
                    // Switches are set from the stored flags, and new listeners are attached at
                    // the end of this branch.
                    headHolder.sbChinese.setChecked(isCheckedChinese);
                    headHolder.sbChinese.setClickable(true);
                    headHolder.sbEnglish.setChecked(isCheckedEnglish);
                    headHolder.sbEnglish.setClickable(true);
                    headHolder.knowledge.setClickable(true);
                    headHolder.queNeed.setClickable(true);
                    headHolder.wrongCount.setClickable(true);
                    // Redraws the button colours and arrows to match curSelId and orderDesc.
                    headHolder.orderDatasViewByType();
                    setCheckChangeListener(headHolder);
                }

                break;
            case 1:// bind item data
                ItemViewHolder holder = (ItemViewHolder) viewHolder;
                // Stored so that this holder's play click acts on the entry currently bound.
                holder.data = data;
                holder.wordCount.setText(data.getWordTimes() + "次");
                holder.wordNameMask.setText(data.getWord());
                holder.wordNameMask.setTextSize(16);
                holder.wordNameMask.setTextStyleBold();
                if (StringUtils.isEmptyOrNull(data.getParaphrase())) {
                    holder.wordNotesMask.setText("");
                } else {
                    holder.wordNotesMask.setText(Html.fromHtml(data.getParaphrase()));
                }
                holder.wordNotesMask.setTextSize(14);
                // Switch on makes the mask INVISIBLE, showing the text; switch off makes it
                // VISIBLE, covering it.
                holder.wordNameMask.setMaskVisibility(isCheckedEnglish ? View.INVISIBLE : View.VISIBLE);
                holder.wordNotesMask.setMaskVisibility(isCheckedChinese ? View.INVISIBLE : View.VISIBLE);
                // Degrees outside 1 to 4 keep this default, which is the same label as degree 1.
                String degreeLabel = "听说";
                switch (data.getDegree()) {
                    case 1:
                        degreeLabel = "听说";
                        break;
                    case 2:
                        degreeLabel = "认读";
                        break;
                    case 3:
                        degreeLabel = "拼写";
                        break;
                    case 4:
                        degreeLabel = "运用";
                        break;
                }
                holder.wordNeeds.setText(degreeLabel);

                // With no voice file the play icon is GONE, so the click handler cannot be reached
                // for that row.
                holder.wordPlay.setVisibility(StringUtils.isEmptyOrNull(data.getVoiceFile()) ? View.GONE : View.VISIBLE);
                break;

            default:
                break;
        }
    }

    // 两个按钮点击事件
    public void setCheckChangeListener(HeadViewHolder headHolder) {
        // Each toggle stores the new flag and refreshes every row, so all masks follow at once and
        // the header is rebound with fresh listeners.
        headHolder.sbChinese.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedChinese = isChecked;
                notifyDataSetChanged();
            }
        });
        headHolder.sbEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckedEnglish = isChecked;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Sorts in place. Each comparator returns -1 when the first entry is the header and 1 when the
     * second is, which keeps the header at index 0.
     */
    private void orderDatasByType(List<WordNoteData> queList) {
        switch (curSelId) {
            case R.id.word_knowledge:
                if (queList != null) {
                    Collections.sort(queList, new Comparator<WordNoteData>() {
                        @Override
                        public int compare(WordNoteData o1, WordNoteData o2) {
                            // Knowledge key: with orderDesc true, pinyin compares naturally, so
                            // "a" comes before "b"; when false the result is negated.
                            return o1.getViewType() == 0 ? -1 : o2.getViewType() == 0 ? 1 : orderDesc
                                    ? o1.getWordPinYin().compareTo(o2.getWordPinYin())
                                    : -o1.getWordPinYin().compareTo(o2.getWordPinYin());
                        }
                    });
                }
                break;
            case R.id.word_need:
                if (queList != null) {
                    Collections.sort(queList, new Comparator<WordNoteData>() {
                        @Override
                        public int compare(WordNoteData o1, WordNoteData o2) {
                            // Need key: with orderDesc true, o2-o1 puts degree 4 before degree 2
                            // (o1=2, o2=4 gives 2, so o1 goes after). Equal degrees fall back to
                            // ascending pinyin in both directions.
                            return o1.getViewType() == 0 ? -1 : o2.getViewType() == 0 ? 1
                                    : orderDesc ? (o2.getDegree() - o1.getDegree() == 0 ? o1.getWordPinYin().compareTo(o2.getWordPinYin())
                                    : o2.getDegree() - o1.getDegree())
                                    : (o1.getDegree() - o2.getDegree() == 0 ? o1.getWordPinYin().compareTo(o2.getWordPinYin())
                                    : o1.getDegree() - o2.getDegree());
                        }
                    });
                }
                break;
            case R.id.word_wrongCount:
                if (queList != null) {
                    Collections.sort(queList, new Comparator<WordNoteData>() {
                        @Override
                        public int compare(WordNoteData o1, WordNoteData o2) {
                            // Wrong-count key works like the need key but on word times, e.g. 5
                            // before 3 when orderDesc is true; ties are again broken by ascending
                            // pinyin.
                            return o1.getViewType() == 0 ? -1 : o2.getViewType() == 0 ? 1
                                    : orderDesc ? (o2.getWordTimes() - o1.getWordTimes() == 0 ? o1.getWordPinYin().compareTo(o2.getWordPinYin())
                                    : o2.getWordTimes() - o1.getWordTimes())
                                    : (o1.getWordTimes() - o2.getWordTimes() == 0 ? o1.getWordPinYin().compareTo(o2.getWordPinYin())
                                    : o1.getWordTimes() - o2.getWordTimes());
                        }
                    });
                }
                break;
        }

    }

    /**
     * 已知范围、排序
     */
    @NBSInstrumented
    private class HeadViewHolder extends BaseViewHolder<ErrorQueKnowledgeData> {
        @ViewInject(R.id.word_remain_count)
        private TextView remainCount;
        @ViewInject(R.id.word_kill_count)
        private TextView killCount;
        @ViewInject(R.id.word_kill_today_count)
        private TextView lastKillCount;

        // 两个切换按钮
        @ViewInject(R.id.word_sb_chinese)
        private SwitchButton sbChinese;
        @ViewInject(R.id.word_sb_english)
        private SwitchButton sbEnglish;

        // 排序按钮
        @ViewInject(R.id.word_knowledge)
        private Button knowledge;
        @ViewInject(R.id.word_need)
        private Button queNeed;
        @ViewInject(R.id.word_wrongCount)
        private Button wrongCount;
        /**
         * Arrow icons shown on the right side of the sort buttons: neutral, up and down.
         */
        Drawable dNone;
        Drawable dUp;
        Drawable dDown;
        /**
         * Opaque ARGB text colours for inactive and active sort buttons.
         */
        int noSelectColor = 0xFF717171;
        int selectColor =  0xFF10A4FF;
        public HeadViewHolder(View view) {
            super(view);
            // Context.getDrawable(int) exists only from API 21; older devices go through
            // Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dNone = context.getDrawable(R.drawable.detail_icon_no_sel);
                dUp = context.getDrawable(R.drawable.detail_icon_sel_up);
                dDown = context.getDrawable(R.drawable.detail_icon_sel_down);
            }else{
                dNone = context.getResources().getDrawable(R.drawable.detail_icon_no_sel);
                dUp = context.getResources().getDrawable(R.drawable.detail_icon_sel_up);
                dDown = context.getResources().getDrawable(R.drawable.detail_icon_sel_down);
            }
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds are set
            // here to the minimum size or the icons would not appear.
            dNone.setBounds(0, 0, dNone.getMinimumWidth(), dNone.getMinimumHeight());
            dUp.setBounds(0, 0, dUp.getMinimumWidth(), dUp.getMinimumHeight());
            dDown.setBounds(0, 0, dDown.getMinimumWidth(), dDown.getMinimumHeight());
            // Each new header holder resets the active key to wrong count.
            curSelId = wrongCount.getId();
        }

        @OnClick({R.id.word_knowledge, R.id.word_need, R.id.word_wrongCount})
        public void onClick(View view) {
            // Every exit from this handler is wrapped in the trace engine's enter and exit calls.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Tapping a different button sets descending; tapping the active one flips it. E.g.
            // wrong count true, tap again gives false, then tap knowledge gives true.
            orderDesc = view.getId() != curSelId || !orderDesc;
            curSelId = view.getId();
            // Re-sorts the adapter's current list, header included, then refreshes so the header
            // redraws its arrows.
            orderDatasByType(datas);
            notifyDataSetChanged();
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * Highlights only the active button. For knowledge and need, orderDesc shows the up arrow;
         * wrong count shows the down arrow.
         */
        private void orderDatasViewByType(){
            resetDrawables();
            switch (curSelId) {
                case R.id.word_knowledge:
                    knowledge.setTextColor(selectColor);
                    knowledge.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    break;
                case R.id.word_need:
                    queNeed.setTextColor(selectColor);
                    queNeed.setCompoundDrawables(null, null, orderDesc ? dUp : dDown, null);
                    break;
                case R.id.word_wrongCount:
                    wrongCount.setTextColor(selectColor);
                    wrongCount.setCompoundDrawables(null, null, orderDesc ? dDown : dUp, null);
                    break;
            }
        }

        /**
         * Puts all three buttons back to inactive colour and neutral icon before one is
         * highlighted.
         */
        private void resetDrawables() {
            queNeed.setTextColor(noSelectColor);
            knowledge.setTextColor(noSelectColor);
            wrongCount.setTextColor(noSelectColor);
            queNeed.setCompoundDrawables(null, null, dNone, null);
            knowledge.setCompoundDrawables(null, null, dNone, null);
            wrongCount.setCompoundDrawables(null, null, dNone, null);
        }
    }

    /**
     * 每个条目
     */
    @NBSInstrumented
    private class ItemViewHolder extends BaseViewHolder<WordNoteData> {

        // 个个部分
        @ViewInject(R.id.word_count)
        private TextView wordCount;
        @ViewInject(R.id.word_needs)
        private TextView wordNeeds;
        @ViewInject(R.id.word_name_mask)
        private MaskLayout wordNameMask;
        @ViewInject(R.id.word_notes_mask)
        private MaskLayout wordNotesMask;
        @ViewInject(R.id.word_play)
        private GifImageView wordPlay;

        /**
         * Each item holder looks up its own reference to the audio service when it is created.
         */
        private ISpeechAudioMgr audioMgr = ContextMgr.getService(ISpeechAudioMgr.class);
        private WordNoteData data;

        public ItemViewHolder(View view) {
            super(view);
        }

        @OnClick(R.id.word_play)
        public void onClick(final View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            final String voiceFile = data.getVoiceFile();

            // The earlier tapped icon goes back to the idle image and all playback stops. The cast
            // holds because only this handler assigns lastView, and always with the play view.
            if (lastView != null) {
                ((GifImageView) lastView).setImageResource(R.drawable.sound);
                audioMgr.stopPlayAll();
            }

            // Recorded before the network check, so an offline tap still becomes the view reset
            // next time.
            lastView = view;

            // Captured at click time; the state callback compares it with the holder's current
            // entry, so updates are ignored once the holder shows another word.
            final String wordId = data.getWordId();
            if (!NetworkStatus.isConnected()) {
                ToastUtils.showToastMessage("请连接网络后播放");
                // This early return must close the trace that was opened above.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            // The error listener is keyed by word id. The icon reset and toast are posted to the
            // main thread. Returning false tells MediaPlayer the error was not handled, so its
            // completion listener is then called.
            audioMgr.setListener(data.getWordId(), new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    TaskUtils.postMainTask(new Task() {
                        @Override
                        public void run() throws Exception {
                            wordPlay.setImageResource(R.drawable.sound);
                            ToastUtils.showToastMessage("播放失败");
                        }
                    });
                    return false;
                }
            });

            // Only the (id, state) overload updates the UI; the other overloads do nothing.
            audioMgr.setCallback(new ISpeechAudioMgr.SpeechAudioCallBack() {
                @Override
                public void onMediaStateResult(int state) {

                }

                @Override
                public void onMediaStateResult(String id, int state) {
                    // Only codes 9, 1, 4 and 0 change the icon; any other state leaves it as it
                    // is.
                    if (data.getWordId().equals(wordId))
                        switch (state) {
                            case 9:
                                wordPlay.setImageResource(R.drawable.sound_loading);
                                break;
                            case 1:
                            case 4://播放停止
                                wordPlay.setImageResource(R.drawable.sound);
                                break;
                            case 0://开始
                                wordPlay.setImageResource(R.drawable.sound_playing);
                                break;
                        }
                }

                @Override
                public void onWavUpdate(String audioId, byte[] wave) {

                }

                @Override
                public void onMediaStateResult(String audioId, int state, int arg3) {

                }
            });

            // Plays under the same word id the error listener was registered with.
            audioMgr.startPlayingAsync(data.getWordId(), voiceFile);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
