// Stand-in for the Buka SDK's WebRTC renderer classes (org.webrtc): how a frame is scaled into its view, and the renderer's events.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT
    }

    public interface RendererEvents {
    }
}
