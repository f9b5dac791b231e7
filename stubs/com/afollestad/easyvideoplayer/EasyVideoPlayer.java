// Stand-in for EasyVideoPlayer (com.afollestad:easyvideoplayer, not served): a MediaPlayer on a TextureView with play/pause, restart and submit controls.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialcamera.R;

/**
 * Plays the source as soon as it is prepared. The controls are the views btnPlayPause, btnRestart
 * and btnSubmit.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final MediaPlayer player = new MediaPlayer();
    private final TextView playPause;
    private EasyVideoCallback callback;
    private Uri source;
    private boolean prepared;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LinearLayout controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER);
        // These are plain text buttons with fixed labels, in place of the library's icon controls,
        // seek bar and time labels.
        playPause = control(controls, R.id.btnPlayPause, "播放");
        playPause.setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        control(controls, R.id.btnRestart, "重播").setOnClickListener(v -> {
            if (prepared) {
                player.seekTo(0);
                start();
            }
        });
        control(controls, R.id.btnSubmit, "提交").setOnClickListener(v -> {
            if (callback != null) {
                callback.onSubmit(this, source);
            }
        });
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Playback starts as soon as the source is prepared; the library starts on prepare only
        // when auto-play has been turned on.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (callback != null) {
                callback.onPrepared(this);
            }
            start();
        });
        player.setOnCompletionListener(mp -> {
            playPause.setText("播放");
            if (callback != null) {
                callback.onCompletion(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (callback != null) {
                callback.onBuffering(percent);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (callback != null) {
                callback.onError(this, new Exception("Preparation/playback error (" + what + "): " + extra));
            }
            return true;
        });
    }

    private TextView control(LinearLayout parent, int id, String text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(32, 24, 32, 24);
        parent.addView(view);
        return view;
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    /**
     * The source is prepared at once, whether or not a surface exists; the library waits for the
     * surface before preparing a source that was set earlier.
     */
    public void setSource(Uri source) {
        this.source = source;
        prepared = false;
        try {
            player.reset();
            player.setDataSource(getContext(), source);
            if (callback != null) {
                callback.onPreparing(this);
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void start() {
        if (!prepared) {
            return;
        }
        player.start();
        playPause.setText("暂停");
        if (callback != null) {
            callback.onStarted(this);
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        player.pause();
        playPause.setText("播放");
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        player.release();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        player.setSurface(new Surface(surface));
    }

    /**
     * Ignored here, whereas the library resizes the video view to keep the video's aspect ratio.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        player.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
