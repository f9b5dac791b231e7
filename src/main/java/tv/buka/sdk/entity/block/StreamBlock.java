/*
 * Describes one media stream on top of the user fields from UserBlock: audio and video ids, frame
 * size, bitrate limits, frame rate, codec codes, content and video types, an address, a timestamp,
 * a flag and a server group. The data moves between four forms: constructor arguments, a JSON
 * string, a Stream entity and JSON objects. The parsing constructor and json() use the same key
 * constants, so output from json() can be read back by StreamBlock(String). udpSubJson() and
 * udpPubJson() build separate flat objects that do not use super.json(); they differ only in the
 * aid, vid and ip keys.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.config.Config;
import tv.buka.sdk.entity.Stream;

/**
 * Extends UserBlock, so every JSON form and bean also carries the session, user and base fields.
 */
public class StreamBlock extends UserBlock {

    /**
     * None of the setters checks ranges or nulls. Any value given to a constructor or setter goes
     * unchanged into json(), bean() and the UDP objects.
     */
    private long aid;
    private long vid;
    private int width;
    private int height;
    private int startBitrate;
    private int maxBitrate;
    private int minBitrate;
    private int targetBitrate;
    private int maxFramerate;
    private int audioCodecCode;
    private int videoCodecCode;
    private int contentType;
    private int videoType;
    private String ip;
    private long timestamp;
    private boolean htmlppt;
    /**
     * May be null. The two UDP builders then send the configured default server group as the
     * namespace, while json() writes the null value as it stands.
     */
    private String serverGroup;

    /**
     * These are instance fields, not static constants. The parsing constructor and json() share
     * them, so renaming a key changes both reading and writing at once.
     */
    private final String KEY_AID = "aid";
    private final String KEY_VID = "vid";
    private final String KEY_WIDTH = "width";
    private final String KEY_HEIGHT = "height";
    private final String KEY_START_BITRATE  = "start_bitrate";
    private final String KEY_MAX_BITRATE  = "max_bitrate";
    private final String KEY_MIN_BITRATE  = "min_bitrate";
    private final String KEY_TARGET_BITRATE  = "target_bitrate";
    private final String KEY_MAX_FRAMERATE  = "max_framerate";
    private final String KEY_AUDIO_CODEC_CODE = "audio_codec_code";
    private final String KEY_VIDEO_CODEC_CODE  = "video_codec_code";
    private final String KEY_CONTENT_TYPE  = "content_type";
    private final String KEY_VIDEO_TYPE  = "video_type";
    private final String KEY_IP  = "ip";
    private final String KEY_TIMESTAMP  = "timestamp";
    private final String KEY_HTMLPPT = "htmlppt";
    private final String KEY_SERVER_GROUP = "server_group";

    /**
     * Full constructor. The superclass receives the ten base and user values, then each stream
     * field is set in the same order as the parameter list.
     */
    public StreamBlock(int sdk, int versionCode, String device, String os, String sessionId, String userId, String loginId, int role, String userNickname, String privilege, long aid, long vid, int width, int height, int startBitrate, int maxBitrate, int minBitrate, int targetBitrate, int maxFramerate,
                       int audioCodecCode, int videoCodecCode, int contentType, int videoType, String ip, long timestamp, boolean htmlppt, String serverGroup) {
        super(sdk, versionCode, device, os, sessionId, userId, loginId, role, userNickname, privilege);

        setAid(aid);
        setVid(vid);
        setWidth(width);
        setHeight(height);
        setStartBitrate(startBitrate);
        setMaxBitrate(maxBitrate);
        setMinBitrate(minBitrate);
        setTargetBitrate(targetBitrate);
        setMaxFramerate(maxFramerate);
        setAudioCodecCode(audioCodecCode);
        setVideoCodecCode(videoCodecCode);
        setContentType(contentType);
        setVideoType(videoType);
        setIp(ip);
        setTimestamp(timestamp);
        setHtmlppt(htmlppt);
        setServerGroup(serverGroup);
    }

    /**
     * Builds the object from a JSON string, as produced by json().
     */
    public StreamBlock(String json) {
        // The superclass parses the same string for the base and user fields, so the text is
        // parsed twice.
        super(json);

        try {
            JSONObject obj = new JSONObject(json);
            // Stream keys are read without has() checks. getLong and getInt throw JSONException
            // when a key is missing or cannot be converted, and the first failure ends the try
            // block. For example, JSON without "ip" sets aid through videoType but leaves ip null,
            // timestamp 0, htmlppt false and serverGroup null.
            setAid(obj.getLong(KEY_AID));
            setVid(obj.getLong(KEY_VID));
            setWidth(obj.getInt(KEY_WIDTH));
            setHeight(obj.getInt(KEY_HEIGHT));
            setStartBitrate(obj.getInt(KEY_START_BITRATE));
            setMaxBitrate(obj.getInt(KEY_MAX_BITRATE));
            setMinBitrate(obj.getInt(KEY_MIN_BITRATE));
            setTargetBitrate(obj.getInt(KEY_TARGET_BITRATE));
            setMaxFramerate(obj.getInt(KEY_MAX_FRAMERATE));
            setAudioCodecCode(obj.getInt(KEY_AUDIO_CODEC_CODE));
            setVideoCodecCode(obj.getInt(KEY_VIDEO_CODEC_CODE));
            setContentType(obj.getInt(KEY_CONTENT_TYPE));
            setVideoType(obj.getInt(KEY_VIDEO_TYPE));
            setIp(obj.getString(KEY_IP));
            setTimestamp(obj.getLong(KEY_TIMESTAMP));
            setHtmlppt(obj.getBoolean(KEY_HTMLPPT));
            setServerGroup(obj.getString(KEY_SERVER_GROUP));

        } catch (JSONException e) {
            // The exception is not rethrown, so construction always succeeds, even with a partly
            // filled object.
            e.printStackTrace();
        }

    }

    /**
     * Takes no sdk, version code, device or OS. Those come from UserBlock's six-argument
     * constructor, which does not set them itself.
     */
    public StreamBlock(String sessionId, String userId, String loginId, int role, String userNickname, String privilege,  long aid, long vid, int width, int height, int startBitrate, int maxBitrate, int minBitrate, int targetBitrate, int maxFramerate,
                       int audioCodecCode, int videoCodecCode, int contentType, int videoType, String ip, long timestamp, boolean htmlppt, String serverGroup) {
        super(sessionId, userId, loginId, role, userNickname, privilege);
        setAid(aid);
        setVid(vid);
        setWidth(width);
        setHeight(height);
        setStartBitrate(startBitrate);
        setMaxBitrate(maxBitrate);
        setMinBitrate(minBitrate);
        setTargetBitrate(targetBitrate);
        setMaxFramerate(maxFramerate);
        setAudioCodecCode(audioCodecCode);
        setVideoCodecCode(videoCodecCode);
        setContentType(contentType);
        setVideoType(videoType);
        setIp(ip);
        setTimestamp(timestamp);
        setHtmlppt(htmlppt);
        setServerGroup(serverGroup);
    }

    /**
     * Copies every field from a Stream. This is the reverse of bean(), so bean() on the result
     * builds an equal set of values.
     */
    public StreamBlock(Stream stream) {
        super(stream.getSdk(), stream.getVersionCode(), stream.getDevice(), stream.getOs(), stream.getSessionId(), stream.getUserId(), stream.getLoginId(), stream.getRole(), stream.getUserNickname(), stream.getPrivilege());
        setAid(stream.getAid());
        setVid(stream.getVid());
        setWidth(stream.getWidth());
        setHeight(stream.getHeight());
        setStartBitrate(stream.getStartBitrate());
        setMaxBitrate(stream.getMaxBitrate());
        setMaxFramerate(stream.getMaxFramerate());
        setMinBitrate(stream.getMinBitrate());
        setTargetBitrate(stream.getTargetBitrate());
        setAudioCodecCode(stream.getAudioCodecCode());
        setVideoCodecCode(stream.getVideoCodecCode());
        setContentType(stream.getContentType());
        setVideoType(stream.getVideoType());
        setIp(stream.getIp());
        setTimestamp(stream.getTimestamp());
        setHtmlppt(stream.isHtmlppt());
        setServerGroup(stream.getServerGroup());
    }

    @Override
    public Stream bean() {
       // The argument order must match Stream's constructor. Many neighbouring parameters are
       // ints, so swapping two of them would compile and quietly transpose values, for example
       // width and height.
       return new Stream(getSdk(), getVersionCode(), getDevice(), getOs(), getSessionId(), getUserId(), getLoginId(), getRole(), getUserNickname(), getPrivilege(), getAid(), getVid(), getWidth(), getHeight(), getStartBitrate(), getMaxBitrate(), getMinBitrate(), getTargetBitrate(), getMaxFramerate(),
                getAudioCodecCode(), getVideoCodecCode(), getContentType(), getVideoType(), getIp(), getTimestamp(), isHtmlppt(), getServerGroup());
    }

    @Override
    public JSONObject json() {
        // Starts from the superclass object, which already holds the base and user keys, then adds
        // the seventeen stream keys.
        JSONObject json = super.json();
        try {
            json.put(KEY_AID, getAid());
            json.put(KEY_VID, getVid());
            json.put(KEY_WIDTH, getWidth());
            json.put(KEY_HEIGHT, getHeight());
            json.put(KEY_START_BITRATE, getStartBitrate());
            json.put(KEY_MAX_BITRATE, getMaxBitrate());
            json.put(KEY_MIN_BITRATE, getMinBitrate());
            json.put(KEY_TARGET_BITRATE, getTargetBitrate());
            json.put(KEY_MAX_FRAMERATE, getMaxFramerate());
            json.put(KEY_AUDIO_CODEC_CODE, getAudioCodecCode());
            json.put(KEY_VIDEO_CODEC_CODE, getVideoCodecCode());
            json.put(KEY_CONTENT_TYPE, getContentType());
            json.put(KEY_VIDEO_TYPE, getVideoType());
            json.put(KEY_IP, getIp());
            json.put(KEY_TIMESTAMP, getTimestamp());
            json.put(KEY_HTMLPPT, isHtmlppt());
            json.put(KEY_SERVER_GROUP, getServerGroup());
        } catch (JSONException e) {
            // A failed put stops the remaining puts, and the object is returned with only the keys
            // written so far.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Builds a new flat object, not an extension of json(). The base and user keys appear as
     * inline literals rather than UserBlock's constants, so they must be kept in step by hand.
     * Unlike udpPubJson(), it includes aid, vid and ip.
     */
    public JSONObject udpSubJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", getSessionId());
            json.put(KEY_AUDIO_CODEC_CODE, getAudioCodecCode());
            json.put(KEY_MAX_BITRATE, getMaxBitrate());
            json.put("user_nickname", getUserNickname());
            json.put(KEY_AID, getAid());
            // A null serverGroup is replaced by Config's default server group, so the namespace
            // key is always set from one of the two.
            json.put("namespace", getServerGroup() == null ? Config.getInstance().defaultServerGroup() : getServerGroup());
            // sdk and version_code are sent as strings through string concatenation, for example
            // 12 becomes "12". role and the stream numbers stay numeric.
            json.put("version_code", getVersionCode() + "");
            json.put(KEY_TIMESTAMP, getTimestamp());
            json.put(KEY_HEIGHT, getHeight());
            json.put(KEY_VIDEO_CODEC_CODE, getVideoCodecCode());
            json.put(KEY_MAX_FRAMERATE, getMaxFramerate());
            json.put(KEY_HTMLPPT, isHtmlppt());
            json.put(KEY_START_BITRATE, getStartBitrate());
            json.put("role", getRole());
            json.put("user_id", getUserId());
            json.put(KEY_TARGET_BITRATE, getTargetBitrate());
            json.put("sdk", getSdk() + "");
            json.put(KEY_CONTENT_TYPE, getContentType());
            json.put(KEY_VID, getVid());
            json.put("login_id", getLoginId());
            json.put("os", getOs());
            json.put(KEY_VIDEO_TYPE, getVideoType());
            json.put(KEY_WIDTH, getWidth());
            json.put(KEY_MIN_BITRATE, getMinBitrate());
            json.put("ip", getIp());
            json.put("avg_bitrate", getMinBitrate());

            // The stored privilege string is not sent. Its place is taken by a nested object whose
            // only entry is "live" set to true.
            JSONObject privilege = new JSONObject();
            privilege.put("live", true);
            json.put("privilege", privilege);
            json.put("device",getDevice());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Same content as udpSubJson(), with the same namespace fallback and string-typed sdk and
     * version_code, but without aid, vid and ip.
     */
    public JSONObject udpPubJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("session_id", getSessionId());
            json.put(KEY_AUDIO_CODEC_CODE, getAudioCodecCode());
            json.put(KEY_MAX_BITRATE, getMaxBitrate());
            json.put("user_nickname", getUserNickname());
            json.put("namespace", getServerGroup() == null ? Config.getInstance().defaultServerGroup() : getServerGroup());
            json.put("version_code", getVersionCode() + "");
            json.put(KEY_TIMESTAMP, getTimestamp());
            json.put(KEY_HEIGHT, getHeight());
            json.put(KEY_VIDEO_CODEC_CODE, getVideoCodecCode());
            json.put(KEY_MAX_FRAMERATE, getMaxFramerate());
            json.put(KEY_HTMLPPT, isHtmlppt());
            json.put(KEY_START_BITRATE, getStartBitrate());
            json.put("role", getRole());
            json.put("user_id", getUserId());
            json.put(KEY_TARGET_BITRATE, getTargetBitrate());
            json.put("sdk", getSdk() + "");
            json.put(KEY_CONTENT_TYPE, getContentType());
            json.put("login_id", getLoginId());
            json.put("os", getOs());
            json.put(KEY_VIDEO_TYPE, getVideoType());
            json.put(KEY_WIDTH, getWidth());
            json.put(KEY_MIN_BITRATE, getMinBitrate());
            json.put("avg_bitrate", getMinBitrate());

            JSONObject privilege = new JSONObject();
            privilege.put("live", true);
            json.put("privilege", privilege);
            json.put("device", getDevice());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Plain accessors with no validation or side effects.
     */
    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStartBitrate() {
        return startBitrate;
    }

    public void setStartBitrate(int startBitrate) {
        this.startBitrate = startBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public int getTargetBitrate() {
        return targetBitrate;
    }

    public void setTargetBitrate(int targetBitrate) {
        this.targetBitrate = targetBitrate;
    }

    public int getMaxFramerate() {
        return maxFramerate;
    }

    public void setMaxFramerate(int maxFramerate) {
        this.maxFramerate = maxFramerate;
    }


    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getVideoCodecCode() {
        return videoCodecCode;
    }

    public void setVideoCodecCode(int videoCodecCode) {
        this.videoCodecCode = videoCodecCode;
    }

    public int getAudioCodecCode() {
        return audioCodecCode;
    }

    public void setAudioCodecCode(int audioCodecCode) {
        this.audioCodecCode = audioCodecCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isHtmlppt() {
        return htmlppt;
    }

    public void setHtmlppt(boolean htmlppt) {
        this.htmlppt = htmlppt;
    }

    public String getServerGroup() {
        return serverGroup;
    }

    public void setServerGroup(String serverGroup) {
        this.serverGroup = serverGroup;
    }

    /**
     * Return the JSON key names used by json() and the parsing constructor, so callers can read
     * fields from the output without repeating the literals.
     */
    public String getKEY_AID() {
        return KEY_AID;
    }

    public String getKEY_VID() {
        return KEY_VID;
    }

    public String getKEY_WIDTH() {
        return KEY_WIDTH;
    }

    public String getKEY_HEIGHT() {
        return KEY_HEIGHT;
    }

    public String getKEY_START_BITRATE() {
        return KEY_START_BITRATE;
    }

    public String getKEY_MAX_BITRATE() {
        return KEY_MAX_BITRATE;
    }

    public String getKEY_MIN_BITRATE() {
        return KEY_MIN_BITRATE;
    }

    public String getKEY_TARGET_BITRATE() {
        return KEY_TARGET_BITRATE;
    }

    public String getKEY_MAX_FRAMERATE() {
        return KEY_MAX_FRAMERATE;
    }

    public String getKEY_AUDIO_CODEC_CODE() {
        return KEY_AUDIO_CODEC_CODE;
    }

    public String getKEY_VIDEO_CODEC_CODE() {
        return KEY_VIDEO_CODEC_CODE;
    }

    public String getKEY_CONTENT_TYPE() {
        return KEY_CONTENT_TYPE;
    }

    public String getKEY_VIDEO_TYPE() {
        return KEY_VIDEO_TYPE;
    }

    public String getKEY_IP() {
        return KEY_IP;
    }

    public String getKEY_TIMESTAMP() {
        return KEY_TIMESTAMP;
    }


    public String getKEY_HTMLPPT() {
        return KEY_HTMLPPT;
    }

}
