// Stand-in for the Buka live SDK (tv.buka.sdk): stream publish and play results.
package tv.buka.sdk.listener;

import android.view.SurfaceView;

import tv.buka.sdk.entity.Stream;

public interface StreamListener {
    void onStreamPublishSuccess(Stream stream, SurfaceView stream_player);

    void onStreamPublishError(SurfaceView stream_player);

    void onStreamPlaySuccess(Stream stream, SurfaceView stream_player);

    void onStreamPlayError(SurfaceView stream_player);
}
