// Stand-in for the Buka live SDK (tv.buka.sdk): the audio codec: code is the media engine's number, flag the one carried in a stream status.
package tv.buka.sdk.config;

public enum AudioCodecType {
    AudioCodecTypeOPUS(1, 1);

    private final int code;
    private final int flag;

    AudioCodecType(int code, int flag) {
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
    public static AudioCodecType getTypeByFlag(int flag) {
        for (AudioCodecType t : values()) {
            if (t.flag == flag) return t;
        }
        return AudioCodecTypeOPUS;
    }
}
