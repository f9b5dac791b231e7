// Stand-in for the Buka live SDK (tv.buka.sdk): the video codec: code is the media engine's number, flag the one carried in a stream status.
package tv.buka.sdk.config;

public enum VideoCodecType {
    VideoCodecTypeH264(1, 1);

    private final int code;
    private final int flag;

    VideoCodecType(int code, int flag) {
        this.code = code;
        this.flag = flag;
    }

    public int getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }

    /** The codec whose flag is given; the only one there is when none matches. */
    public static VideoCodecType getTypeByFlag(int flag) {
        for (VideoCodecType t : values()) {
            if (t.flag == flag) return t;
        }
        return VideoCodecTypeH264;
    }
}
