// Stand-in for the Buka media engine (com.minerel): video codec settings of a stream.
package com.minerel;

public class VideoCodecInst {
    public String plName;
    public int width;
    public int height;
    public int startBitrate;
    public int maxBitrate;
    public int minBitrate;
    public int targetBitrate;
    public int maxFramerate;
    public int useX264;
}
