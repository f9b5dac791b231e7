/*
 * Parses the attachment handed over through WeakRefUtil into paragraphs for the list, then plays
 * its audio if it names one. Once playback starts, a Runnable posted on the RecyclerView feeds the
 * player's position to the adapter every 200 ms until playback stops. onDestroy releases the
 * player.
 */
package com.up366.mobile.homework.errorque;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.up366.common.log.Logger;
import com.up366.common.utils.WeakRefUtil;
import com.up366.mobile.R;
import com.up366.mobile.common.ui.baseui.BaseActivity;
import com.up366.mobile.homework.errorque.viewtext.ViewListenTextAdapter;
import com.up366.mobile.homework.errorque.viewtext.ViewTextAttachmentHandler;

/**
 * The listening text of a reviewed question, paragraph by paragraph, with its audio playing and
 * the sentence being heard in colour. The attachment and the path its audio is under come through
 * WeakRefUtil ("ViewListenTextAttachmentStr", "ViewListenTextPathPrefix").
 */
@ContentView(R.layout.view_listen_text_activity)
public class ViewListenTextActivity extends BaseActivity {
    @ViewInject(R.id.view_listen_text_list)
    private RecyclerView recyclerView;

    private ViewListenTextAdapter adapter;
    private MediaPlayer player;

    /**
     * Re-posts itself only while the player exists and is playing, so it ends by itself when the
     * audio finishes or is paused. Because onDestroy sets player to null, a tick still queued
     * after destroy does nothing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                adapter.setCurTime(player.getCurrentPosition());
                recyclerView.postDelayed(this, 200);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // parse returns an empty attachment for a null or unparsable string, so paragraphs is
        // never null here and the list is just empty.
        ViewTextAttachmentHandler.Attachment attachment =
                ViewTextAttachmentHandler.parse((String) WeakRefUtil.get("ViewListenTextAttachmentStr"));
        adapter = new ViewListenTextAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setDatas(attachment.paragraphs);
        if (attachment.audio != null) {
            String prefix = (String) WeakRefUtil.get("ViewListenTextPathPrefix");
            try {
                player = new MediaPlayer();
                // A missing prefix counts as an empty one, so the audio value is then used as the
                // whole path.
                player.setDataSource((prefix == null ? "" : prefix) + attachment.audio);
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The tick is posted only once playback has really started; posting
                        // earlier would find isPlaying false and stop at once.
                        recyclerView.post(tick);
                    }
                });
                player.prepareAsync();
            } catch (Exception e) {
                // If the data source or player setup fails, the text still shows without any
                // highlight.
                Logger.error("listening text audio error", e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.view_listen_text_back)
    public void onClick(View v) {
        finish();
    }
}
