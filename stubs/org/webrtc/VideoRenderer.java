// Stand-in for the Buka SDK's WebRTC renderer classes (org.webrtc): the engine's handle for a renderer view (0: no engine here).
package org.webrtc;

public class VideoRenderer {
    public final long nativeVideoRenderer;

    public VideoRenderer(SurfaceViewRenderer renderer) {
        nativeVideoRenderer = 0;
    }
}
