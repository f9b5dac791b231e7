/*
 * Reads a play mode, a live id and a list of LivePlayInfo from the launching intent, and closes
 * with a toast if the list is missing or empty. Otherwise it starts entry 0. In record mode each
 * entry gets a tappable row in llSections, play() highlights the row at the current index, and
 * completion moves on to the next entry. A self-reposting tick on the main handler runs from
 * onResume until onPause. It refreshes the time text and sends at most one heartbeat per
 * HEART_BEAT_MILLIS while the video is actually playing.
 */
package com.up366.mobile.course.live;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.up366.mobile.R;
import com.up366.mobile.common.base.BaseActivity;
import com.up366.mobile.common.logic.Auth;
import com.up366.mobile.common.utils.ToastPopupUtil;

import java.util.ArrayList;

/**
 * Plays a live class: its recording (playType 0, one section after another, any section on tap)
 * or its live pull stream (playType 1). While it plays, the time shows every second and the
 * watching heartbeat goes to the server every minute.
 */
public class LivePlayActivity extends BaseActivity {
    private static final int PLAY_TYPE_RECORD = 0;
    /**
     * 60 * 1000 = 60000 ms, one minute between heartbeats.
     */
    private static final long HEART_BEAT_MILLIS = 60 * 1000;

    private final Handler handler = new Handler();
    private VideoView videoView;
    private TextView tvTitle;
    private TextView tvTime;
    private LinearLayout llSections;
    private int playType;
    private String liveId;
    private ArrayList<LivePlayInfo> playList;
    /**
     * Index into playList of the entry now loaded; completion reads it to pick the next entry.
     */
    private int current;
    /**
     * Starts at 0, so the first tick that finds the video playing sends a heartbeat at once,
     * because the current time minus 0 is far over a minute.
     */
    private long lastHeartBeat;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        // Only equality with PLAY_TYPE_RECORD is ever tested, so any other value, including 1, is
        // handled as a live stream.
        playType = getIntent().getIntExtra("playType", PLAY_TYPE_RECORD);
        liveId = getIntent().getStringExtra("liveId");
        // The cast is unchecked, so the sender must put an ArrayList of LivePlayInfo under
        // "playMessage", or a later get() fails with a ClassCastException.
        playList = (ArrayList<LivePlayInfo>) getIntent().getSerializableExtra("playMessage");
        videoView = findViewById(R.id.video_view);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        llSections = findViewById(R.id.ll_sections);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        if (playList == null || playList.isEmpty()) {
            ToastPopupUtil.show("播放地址为空");
            finish();
            return;
        }
        videoView.setOnCompletionListener(mp -> {
            // A recording goes on with its next section; a live stream simply ends.
            if (playType == PLAY_TYPE_RECORD && current + 1 < playList.size()) {
                play(current + 1);
            }
        });
        // Returning true marks the error as handled. VideoView then shows no dialog of its own and
        // does not call the completion listener, so a failed section does not skip ahead.
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastPopupUtil.show("视频播放失败");
            return true;
        });
        if (playType == PLAY_TYPE_RECORD) {
            for (int i = 0; i < playList.size(); i++) {
                // Each row captures its own copy of the index, so a tap plays the entry at that
                // row's position.
                final int index = i;
                TextView section = (TextView) LayoutInflater.from(this).inflate(R.layout.item_live_play_section, llSections, false);
                section.setText(playList.get(i).getTitle());
                section.setOnClickListener(v -> play(index));
                llSections.addView(section);
            }
        } else {
            llSections.setVisibility(View.GONE);
        }
        play(0);
    }

    private void play(int index) {
        current = index;
        LivePlayInfo info = playList.get(index);
        tvTitle.setText(info.getTitle());
        // Row positions match playList positions because rows were added in list order. In live
        // mode the container has no children, so this loop does nothing.
        for (int i = 0; i < llSections.getChildCount(); i++) {
            llSections.getChildAt(i).setSelected(i == index);
        }
        videoView.setVideoURI(Uri.parse(info.getUrl()));
        videoView.start();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            LiveMgr liveMgr = Auth.cur().liveMgr();
            // getCurrentPosition reports milliseconds.
            String time = liveMgr.formatTimer(videoView.getCurrentPosition());
            if (playType == PLAY_TYPE_RECORD) {
                // getDuration gives -1 before the media is prepared, and the clamp shows 0 in that
                // case. Only recordings show a total, for example "01:05/10:00".
                time += "/" + liveMgr.formatTimer(Math.max(videoView.getDuration(), 0));
            }
            tvTime.setText(time);
            // With a tick each second, a playing video sends its first heartbeat on the first tick
            // and the next about 60 ticks later. A paused or buffering video sends none.
            if (videoView.isPlaying() && System.currentTimeMillis() - lastHeartBeat >= HEART_BEAT_MILLIS) {
                lastHeartBeat = System.currentTimeMillis();
                liveMgr.liveHeartBeat(liveId);
            }
            // Reposting keeps the tick going once a second until removeCallbacks in onPause or
            // onDestroy stops it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the video after a pause; play() in onCreate has already set the URI.
        videoView.start();
        // post rather than postDelayed, so the time text updates as soon as the screen returns.
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tick is removed first, so no heartbeat is sent while the activity is not in front.
        handler.removeCallbacks(tick);
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on this handler, tick included.
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        super.onDestroy();
    }
}
