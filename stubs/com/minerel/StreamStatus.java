// Stand-in for the Buka media engine (com.minerel): the state of one published or played stream.
package com.minerel;

import org.webrtc.BuKaCamera;
import org.webrtc.SurfaceViewRenderer;

public class StreamStatus {
    public int return_value;
    public int publish_stream_id = -1;
    public int publish_video_type;
    public long publish_aid;
    public long publish_vid;
    public int play_stream_id = -1;
    public int play_video_type;
    public long play_aid;
    public long play_vid;
    public long play_aid_loc;
    public long play_vid_loc;
    public SurfaceViewRenderer svr;
    public BuKaCamera bukaCamera;
    public int cameraId;
    public String statusId;
}
