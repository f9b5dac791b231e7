/*
 * Backs the list of non-image attachments. setDatas drops image files and orders the rest as other
 * files, then audio, then video. getView shows either a file row with an icon chosen by extension
 * or an audio player row. Taps come through handleClickItem from the list or through
 * ViewHolder.onClick: audio goes to the shared IAttachmentAudioMgr service, and other files open a
 * video or preview Activity. Two maps keyed by guid hold things together: audioStateMap keeps each
 * audio item's state (0 playing, 1 paused, 4 stopped, as the switch comments show), and holderMap
 * points at the row now showing that item, so the player callback can update its button and
 * progress bar.
 */
package com.up366.mobile.course.detail.attachment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.up366.common.utils.NetworkStatus;
import com.up366.common.StringUtils;
import com.up366.common.view.CommonAdpter;
import com.up366.logic.common.logic.service.ContextMgr;
import com.up366.logic.common.utils.ToastUtils;
import com.up366.logic.course.logic.detail.attachment.AttachmentAudioMgr;
import com.up366.logic.course.logic.detail.attachment.IAttachmentAudioMgr;
import com.up366.logic.course.logic.imgupload.ImageAttachInfo;
import com.up366.mobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AttamentListViewAdapter extends CommonAdpter<ImageAttachInfo> {
    /**
     * Maps a lower-case extension to its file-type icon; getImageId falls back to a generic icon
     * for any extension missing here.
     */
    static final Map<String, Integer> attMap = new HashMap<String, Integer>();

    static {
        attMap.put("avi", R.drawable.att_avi);
        attMap.put("bmp", R.drawable.att_bmp);
        attMap.put("css", R.drawable.att_css);
        attMap.put("csv", R.drawable.att_csv);
        attMap.put("doc", R.drawable.att_doc);
        attMap.put("docx", R.drawable.att_docx);
        attMap.put("eml", R.drawable.att_eml);
        attMap.put("eps", R.drawable.att_eps);
        attMap.put("gif", R.drawable.att_gif);
        attMap.put("html", R.drawable.att_html);
        attMap.put("jpeg", R.drawable.att_jpeg);
        attMap.put("jpg", R.drawable.att_jpg);
        attMap.put("mov", R.drawable.att_mov);
        attMap.put("mp3", R.drawable.att_mp3);
        attMap.put("mp4", R.drawable.att_mp4);
        attMap.put("pdf", R.drawable.att_pdf);
        attMap.put("png", R.drawable.att_png);
        attMap.put("ppt", R.drawable.att_ppt);
        attMap.put("pptx", R.drawable.att_pptx);
        attMap.put("rar", R.drawable.att_rar);
        attMap.put("raw", R.drawable.att_raw);
        attMap.put("ttf", R.drawable.att_ttf);
        attMap.put("txt", R.drawable.att_txt);
        attMap.put("wav", R.drawable.att_wav);
        attMap.put("xls", R.drawable.att_xls);
        attMap.put("xlsx", R.drawable.att_xlsx);
        attMap.put("zip", R.drawable.att_zip);

    }

    private Pattern imgPattern = null;
    private Pattern audioPattern = null;
    private Pattern videoPattern = null;
    private Map<String, ViewHolder> holderMap = new HashMap<>();
    /**
     * audioStateMap is filled with 4 on first bind and then updated by the player callback;
     * handleAudio unboxes the stored value, so it relies on getView having bound the item first.
     */
    private Map<String, Integer> audioStateMap = new HashMap<>();

    IAttachmentAudioMgr audioMgr;

    public AttamentListViewAdapter(Context context) {
        super(context);
        // Each pattern is tested with matches() on the whole extension after a leading .*, so it
        // checks whether the extension ends with a listed name, ignoring case; for example both
        // "JPG" and "xjpg" count as images.
        imgPattern = Pattern.compile(".*(png|jpeg|jpg|png|gif|bmp)", Pattern.CASE_INSENSITIVE);
        audioPattern = Pattern.compile(".*(mp3|wav)", Pattern.CASE_INSENSITIVE);
        videoPattern = Pattern.compile(".*(mp4|avi|mov)", Pattern.CASE_INSENSITIVE);
        // One manager serves every audio row; handleAudio stops whatever item it is on before
        // acting on a different one.
        audioMgr = ContextMgr.getService(IAttachmentAudioMgr.class);
    }

    @Override
    public void setDatas(List<ImageAttachInfo> datas) {
        // A null list is treated as empty.
        if (datas == null) datas = new ArrayList<>();
        List<ImageAttachInfo> results = new ArrayList<ImageAttachInfo>();
        List<ImageAttachInfo> audioResults = new ArrayList<ImageAttachInfo>();
        List<ImageAttachInfo> videoResults = new ArrayList<ImageAttachInfo>();
        for (ImageAttachInfo attachInfo : datas) {
            // A missing extension is matched as the empty string, which fits none of the patterns,
            // so that item goes into the general group.
            String ext = attachInfo.getExt() == null ? "" : attachInfo.getExt();
            // Images are left out here; AttchmentView shows them in its grid instead.
            if (imgPattern.matcher(ext).matches()) continue;
            if (audioPattern.matcher(ext).matches()) {
                audioResults.add(attachInfo);
                continue;
            }
            if (videoPattern.matcher(ext).matches()) {
                videoResults.add(attachInfo);
                continue;
            }
            results.add(attachInfo);
        }
        // Example: [a.mp3, b.pdf, c.mp4, d.png] becomes [b.pdf, a.mp3, c.mp4], and d.png is
        // dropped.
        results.addAll(audioResults);
        results.addAll(videoResults);
        // The filtered list replaces datas, so positions from list clicks refer to this order and
        // not to the caller's list.
        this.datas = results;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageAttachInfo attachInfo = datas.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attachment_list_item, null);
            holder = new ViewHolder(convertView);
            // Holders are registered by guid on every bind, and a recycled holder's old entry is
            // dropped. The audio callbacks find a row's progress bar and button through this map.
            holderMap.put(attachInfo.getGuid(), holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // When a recycled row now shows a different item, it gives up its old guid entry, but
            // only if the map still points at this holder, and its progress is reset so the old
            // item's progress does not show.
            String oldGuid = holder.attachInfo == null ? null : holder.attachInfo.getGuid();
            if (oldGuid != null && !oldGuid.equals(attachInfo.getGuid())) {
                if (holderMap.get(oldGuid) == holder) holderMap.remove(oldGuid);
                holder.progressBar.setProgress(0);
            }
            holderMap.put(attachInfo.getGuid(), holder);
        }
        // The item is set on the holder at every bind so that clicks act on the item now shown.
        holder.setAttachInfo(attachInfo);
        // Both layouts are hidden first and then exactly one is shown, because a recycled row may
        // still be set up for the other kind.
        holder.attLayout.setVisibility(View.GONE);
        holder.audioLayout.setVisibility(View.GONE);
        if (attachInfo.getExt() != null && audioPattern.matcher(attachInfo.getExt()).matches()) {
            holder.audioLayout.setVisibility(View.VISIBLE);
            // The first bind marks an audio item as 4 (stopped), so the next tap on it starts
            // playback; later binds keep its current state.
            if (!audioStateMap.containsKey(attachInfo.getGuid())) {
                audioStateMap.put(attachInfo.getGuid(), 4);
            }
            // Only state 0 (playing) shows the pause image; paused and stopped both show the start
            // image.
            holder.audioBtn.setBackgroundResource(audioStateMap.get(attachInfo.getGuid()) == 0
                    ? R.drawable.zuoti_play_btn_pause : R.drawable.zuoti_play_btn_start);
        } else {
            holder.attLayout.setVisibility(View.VISIBLE);
            holder.attIcon.setImageResource(getImageId(attachInfo));
            holder.attTitle.setText(attachInfo.getFileName());
        }
        return convertView;
    }


    /**
     * Looks the icon up by lower-cased extension; a null or empty extension is not a key, so it
     * gets att_common.
     */
    private int getImageId(ImageAttachInfo attachInfo) {
        String ext = attachInfo.getExt();
        if (!StringUtils.isEmptyOrNull(ext)) {
            ext = ext.toLowerCase();
        }
        if (attMap.containsKey(ext))
            return attMap.get(ext);
        return R.drawable.att_common;
    }

    @NBSInstrumented
    class ViewHolder {
        @ViewInject(R.id.att_layout)
        View attLayout;
        @ViewInject(R.id.audio_layout)
        View audioLayout;
        @ViewInject(R.id.att_preview_btn)
        TextView attPreview;
        @ViewInject(R.id.att_down_btn)
        TextView attDown;
        @ViewInject(R.id.att_filename)
        TextView attTitle;
        @ViewInject(R.id.att_icon)
        ImageView attIcon;

        @ViewInject(R.id.att_audio_progressbar)
        ProgressBar progressBar;
        @ViewInject(R.id.att_audio_btn)
        ImageView audioBtn;

        ImageAttachInfo attachInfo;

        public void setAttachInfo(ImageAttachInfo attachInfo) {
            this.attachInfo = attachInfo;

        }

        ViewHolder(View v) {
            ViewUtils.inject(this, v);
        }

        /**
         * Preview opens right away, while the audio button first needs a network connection; the
         * early return still closes the trace event.
         */
        @OnClick({R.id.att_preview_btn, R.id.att_audio_btn})
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.att_preview_btn:
                    handleAttachment(attachInfo);
                    break;
                case R.id.att_audio_btn:
                    if (!NetworkStatus.isConnected()) {
                        ToastUtils.showToastMessage("请先连接网络！！！");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    handleAudio(attachInfo);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Height for showing every row: rows × att_height plus rows × 2 × att_root_padding. For
     * example, 3 rows with 60 px height and 5 px padding give 180 + 30 = 210 px.
     */
    public int getListViewHeight() {
        int otherHeight = datas.size() * getPxByResId(R.dimen.att_height);
        int paddingHeight = datas.size() * 2 * getPxByResId(R.dimen.att_root_padding);
        return otherHeight + paddingHeight;
    }

    /**
     * Entry point for list item taps: it needs a network connection, then sends audio to
     * handleAudio and every other item to handleAttachment.
     */
    public void handleClickItem(ImageAttachInfo attachInfo) {
        if (!NetworkStatus.isConnected())//网络不可用
        {
            ToastUtils.showToastMessage("请先连接网络！！！");
            return;
        }
        if (attachInfo.getExt() != null && audioPattern.matcher(attachInfo.getExt()).matches()) {
            handleAudio(attachInfo);
        } else {
            handleAttachment(attachInfo);
        }
    }

    private void handleAttachment(ImageAttachInfo attachInfo) {
        // Video extensions open VideoActivity with the download URL; every other item opens
        // AttPreviewActivity with the view URL, using the file name as title.
        if (attachInfo.getExt() != null && videoPattern.matcher(attachInfo.getExt()).matches()) {
            Intent intent = new Intent(context, VideoActivity.class);
            intent.putExtra("video_src", attachInfo.getDownloadUrl());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, AttPreviewActivity.class);
            intent.putExtra("title", attachInfo.getFileName());
            intent.putExtra("previewUrl", attachInfo.getViewUrl());
            context.startActivity(intent);
        }
    }

    private void handleAudio(ImageAttachInfo attachInfo) {
        String guid = attachInfo.getGuid();
        // If the manager is on another item, that item is stopped before this one is handled.
        if (!guid.equals(audioMgr.getAudioId())) {
            audioMgr.stopPlay(audioMgr.getAudioId());
        }
        // Unboxing throws if this guid was never bound by getView.
        int state = audioStateMap.get(guid);
        // Playing (0) pauses, paused (1) resumes, and stopped (4) starts from the download URL;
        // any other state does nothing.
        switch (state) {
            case 0://播放->暂停
                audioMgr.pausePlay(guid);
                break;
            case 1://暂停->播放
                audioMgr.resumePlaying(guid);
                break;
            case 4://停止->播放
                // The callback is registered before startPlaying so that events from the new
                // playback reach this adapter.
                audioMgr.setAttachAudioCallback(attachAudioCallback);
                audioMgr.startPlaying(guid, attachInfo.getDownloadUrl());
                break;
        }
    }


    /**
     * Receives player events keyed by audio guid and updates the matching row when one is
     * registered in holderMap.
     */
    AttachmentAudioMgr.AttachAudioCallback attachAudioCallback = new AttachmentAudioMgr.AttachAudioCallback() {
        @Override
        public void AttachAudioPositionEvent(String audioId, int curPos, int duration) {
            ViewHolder holder = holderMap.get(audioId);
            if (holder != null) {
                // When the position passes the bar's current progress and the stored state is not
                // 0, the button is switched to pause, because playback is moving forward.
                int progress = holder.progressBar.getProgress();
                if (curPos > progress) {
                    if (audioStateMap.get(audioId) != 0) {
                        holder.audioBtn.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
                    }
                }
                holder.progressBar.setProgress(curPos);
                holder.progressBar.setMax(duration);
            }
        }

        @Override
        public void AttachAudStateChanged(String audioId, int state) {
            // Events with no id are ignored. Otherwise the state is stored even when no row is
            // found, so getView shows the right button when the item is bound again.
            if (StringUtils.isEmptyOrNull(audioId)) return;
            audioStateMap.put(audioId, state);
            ViewHolder holder = holderMap.get(audioId);
            if (holder != null) {
                switch (state) {
                    case 0://播放
                        holder.audioBtn.setBackgroundResource(R.drawable.zuoti_play_btn_pause);
                        break;
                    case 1://暂停
                        holder.audioBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
                        break;
                    case 4://停止
                        // Stopping also clears the progress bar.
                        holder.progressBar.setProgress(0);
                        holder.audioBtn.setBackgroundResource(R.drawable.zuoti_play_btn_start);
                        break;
                }

            }
        }
    };


}
