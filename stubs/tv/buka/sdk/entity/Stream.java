// Stand-in for the Buka live SDK (tv.buka.sdk): a media stream: audio and video ids and, when local, its renderer.
package tv.buka.sdk.entity;

import org.webrtc.SurfaceViewRenderer;

public class Stream {
    private long aid;
    private long vid;
    private SurfaceViewRenderer svr;
    private boolean hasAudio;
    private boolean hasVideo;
    private int contentType;

    public Stream(long aid, long vid, SurfaceViewRenderer svr) {
        this.aid = aid;
        this.vid = vid;
        this.svr = svr;
    }

    public long getAid() {
        return aid;
    }

    public long getVid() {
        return vid;
    }

    public SurfaceViewRenderer getSvr() {
        return svr;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
