/*
 * Plays one video, given either as a local path or as an http address, in the library player. A
 * custom header holds the back button and, in add mode, a delete button. Delete rebuilds the
 * shared grid's list without this video, posts it through the event bus and then closes the
 * screen. Player callbacks toggle the header: it is hidden while playing and shown when paused or
 * finished. Errors are logged and shown in a dialog.
 */
package com.up366.multimedia.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.afollestad.materialcamera.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.up366.common.DpUtilsUp;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.multimedia.event.PictureDeleteUpdateEvent;
import com.up366.multimedia.util.AlbumHelper;
import com.up366.multimedia.util.MediaHelper;
import com.up366.multimedia.views.PictureVideoGridView;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayActivity extends Activity implements EasyVideoCallback {
    private View headView;
    private EasyVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_video_play_activity);
        final String video_src = getIntent().getStringExtra("video_src");
        final boolean isAddModel = getIntent().getBooleanExtra(PreviewActivity.INTENT_IS_ADD_MODEL, false);
        player = (EasyVideoPlayer) findViewById(R.id.player);
        // The player's own restart and submit buttons are hidden.
        player.findViewById(R.id.btnRestart).setVisibility(View.INVISIBLE);
        player.findViewById(R.id.btnSubmit).setVisibility(View.INVISIBLE);
        // The header is 50dp tall and pinned to the top of the player frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DpUtilsUp.dp2px(50));
        lp.gravity = Gravity.TOP;
        player.addView(LayoutInflater.from(this).inflate(R.layout.media_preview_video_head_layout, null), lp);
        // Found only after the inflated header has been added to the player.
        headView = findViewById(R.id.headview);
        player.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player.findViewById(R.id.video_delete_btn).setVisibility(isAddModel ? View.VISIBLE : View.INVISIBLE);
        player.findViewById(R.id.video_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the current items from the grid held by the MediaHelper singleton. It
                // keeps every item whose video path differs from this video, so only matching
                // entries are dropped from the posted list.
                final ArrayList<AlbumHelper.ImageItem> imageItems = new ArrayList<>();
                PictureVideoGridView gridView = MediaHelper.getInstance().getBuilder().getGridView();
                for (AlbumHelper.ImageItem item : gridView.getDatas()) {
                    if (!video_src.equals(item.videoPath)) {
                        imageItems.add(item);
                    }
                }
                EventBusUtilsUp.post(new PictureDeleteUpdateEvent(imageItems, gridView.getViewUuid()));
                finish();
            }
        });
        player.setCallback(this);

        // Sources starting with http are parsed as network Uris; anything else is treated as a
        // file path.
        if (!video_src.startsWith("http"))
            player.setSource(Uri.fromFile(new File(video_src)));
        else
            player.setSource(Uri.parse(video_src));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Make sure the player stops playing if the user presses the home button.
        player.pause();
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
        // The header hides while playing and reappears on pause or completion.
        headView.setVisibility(View.GONE);
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
        headView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
        Log.d("EVP-Sample", "onPreparing()");
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
        Log.d("EVP-Sample", "onPrepared()");
    }

    @Override
    public void onBuffering(int percent) {
        Log.d("EVP-Sample", "onBuffering(): " + percent + "%");
    }

    /**
     * Shows the exception message in a dialog with an OK button; the screen stays open.
     */
    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
        Logger.error("VideoPlayActivity onError : " + e.getMessage(), e);
        new MaterialDialog.Builder(this)
                .title("错误")
                .content(e.getMessage())
                .positiveText(android.R.string.ok)
                .show();
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        headView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
        Toast.makeText(this, "Retry", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {
        finish();
    }
}
