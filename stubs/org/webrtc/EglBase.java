// Stand-in for the Buka SDK's WebRTC renderer classes (org.webrtc): the engine's shared drawing context.
package org.webrtc;

public class EglBase {
    private final Context context = new Context() {
    };

    public Context getEglBaseContext() {
        return context;
    }

    public interface Context {
    }
}
