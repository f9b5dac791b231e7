// Stand-in for EasyVideoPlayer (com.afollestad:easyvideoplayer, not served): the player's listener.
package com.afollestad.easyvideoplayer;

import android.net.Uri;

public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    /**
     * The stub player has no retry control, so it never calls onRetry, unlike the library's retry
     * action.
     */
    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);
}
