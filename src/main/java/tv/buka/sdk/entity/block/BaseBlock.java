/*
 * Carries the four fields every message block shares (sdk, version code, device and os) and moves
 * them to and from JSON. They are filled from the running environment, from explicit values or by
 * parsing a JSON string. Subclasses call one of these constructors and then extend json() with
 * their own keys.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Config;
import tv.buka.sdk.utils.DeviceUtils;

public class BaseBlock {
    private final String KEY_SDK = "sdk";
    private final String KEY_VERSION_CODE = "version_code";
    private final String KEY_DEVICE = "device";
    private final String KEY_OS = "os";

    private int sdk;
    private int versionCode;
    private String device;
    private String os;

    public BaseBlock() {
        // Reads the device id through the SDK singleton's context, and takes the version and sdk
        // codes from the Config singleton.
        setDevice(DeviceUtils.getDeviceId(BukaSDK.getInstance().getContext()));
        setOs(DeviceUtils.getOperatingSystem());
        setVersionCode(Config.getInstance().versionCode());
        setSdk(Config.getInstance().sdk());
    }

    public BaseBlock(int sdk, int versionCode, String device, String os) {
        setDevice(device);
        setOs(os);
        setVersionCode(versionCode);
        setSdk(sdk);
    }

    public BaseBlock(String json) {
        try {
            // Each key is optional: a missing one leaves its field at the default (0 or null).
            // Malformed JSON is only printed, which leaves every field at its default rather than
            // throwing.
            JSONObject obj = new JSONObject(json);
            if (obj.has(KEY_OS)) {
                setOs(obj.getString(KEY_OS));
            }
            if (obj.has(KEY_SDK)) {
                setSdk(obj.getInt(KEY_SDK));
            }
            if (obj.has(KEY_VERSION_CODE)) {
                setVersionCode(obj.getInt(KEY_VERSION_CODE));
            }

            if (obj.has(KEY_DEVICE)) {
                setDevice(obj.getString(KEY_DEVICE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected JSONObject json() {
        // All four keys are written, but with org.json a null os or device drops that key instead
        // of storing a null.
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_OS, getOs());
            json.put(KEY_SDK, getSdk());
            json.put(KEY_DEVICE, getDevice());
            json.put(KEY_VERSION_CODE, getVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
