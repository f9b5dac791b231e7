/*
 * Watches audio output devices and reports when a headset-type output appears or disappears,
 * publishing each change as a JS global event on the event bus. The constructor installs a default
 * listener that builds that event. register() hooks either an AudioDeviceCallback (API 23 and up)
 * or a broadcast receiver for wired-plug and Bluetooth headset connection intents (older
 * releases), and every hook funnels into notifyAudioDeviceChanged. That method re-reads the state
 * through getHeadsetState on the main thread and calls the listener only when the value differs
 * from lastHeadsetState. unRegister() removes whichever hook register() installed, and setListener
 * replaces the default listener for later notifications.
 */
package com.up366.mobile.book.helper;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSONObject;
import com.up366.common.EventBusUtilsUp;
import com.up366.common.log.Logger;
import com.up366.common.task.TaskUtils;
import com.up366.mobile.common.event.JSGlobalEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HeadsetHelper {

    public static final int HEADSET_PLUGGED = 1;
    public static final int HEADSET_UN_PLUGGED = 0;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HeadsetHelper.HEADSET_PLUGGED, HeadsetHelper.HEADSET_UN_PLUGGED})
    @interface HeadsetState {
    }

    private IOnStateChangeListener listener = null;
    private final Context context;
    private final AudioManager audioManager;
    //6以下版本 耳机线插入的广播
    private HeadsetPlugReceiver receiver;

    //6及以上版本耳机线插入的广播
    private AudioDeviceCallback audioDeviceCallback;

    /**
     * -1 matches neither state, so the first check after register always reaches the listener,
     * whatever the current state is.
     */
    private int lastHeadsetState = -1;

    public HeadsetHelper(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //设置音频模式
        audioManager.setMode(AudioManager.MODE_CURRENT);
        // The default listener maps the state to a payload such as
        // {"type":"_EVT_HEADSET_STATUS_CHANGE_","detail":{"status":1}} for plugged (0 otherwise)
        // and posts it as a JSGlobalEvent with id -1.
        this.setListener(state -> {
            //状态改变通知
            Logger.info("TAG - headsetHelper.listener state:" + state + " isPlugged:" + (state == HEADSET_PLUGGED));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "_EVT_HEADSET_STATUS_CHANGE_");
            JSONObject detail = new JSONObject();
            detail.put("status", state == HEADSET_PLUGGED ? 1 : 0);
            jsonObject.put("detail", detail);
            EventBusUtilsUp.post(new JSGlobalEvent(-1, jsonObject.toJSONString()));
        });
    }

    public void register() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6及以上
            //耳机状态广播
            audioDeviceCallback = new AudioDeviceCallback() {
                //設備增加回调
                @Override
                public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                    // The added and removed device arrays are ignored; both callbacks trigger a
                    // full re-query of the output list, so the listener always sees the whole
                    // current state rather than the single device that changed.
                    notifyAudioDeviceChanged(audioManager, listener);
                }

                //設備移除回调
                @Override
                public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                    notifyAudioDeviceChanged(audioManager, listener);
                }
            };
            // Callbacks are delivered on the main looper.
            audioManager.registerAudioDeviceCallback(audioDeviceCallback, new Handler(Looper.getMainLooper()));
        } else {
            //6以下
            IntentFilter filter = new IntentFilter();
            filter.addAction(android.content.Intent.ACTION_HEADSET_PLUG);
            // Wired plug intents and Bluetooth headset connection intents both trigger the same
            // re-check; the intent contents are never read.
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            this.receiver = new HeadsetPlugReceiver(() -> {
                notifyAudioDeviceChanged(audioManager, listener);
            });
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The null checks let this run even when register() was never called on the matching branch.
     */
    public void unRegister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (audioDeviceCallback != null) {
                audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);
            }
        }
    }

    public void setListener(IOnStateChangeListener listener) {
        this.listener = listener;
    }

    public @HeadsetState
    int getHeadsetState() {
        return getHeadsetState(audioManager);
    }

    /**
     * On API 23 and up, any output of a wired headset or headphones, Bluetooth SCO or A2DP, USB
     * headset or hearing-aid type counts as plugged; with only the built-in speaker the loop finds
     * nothing and returns unplugged. Older releases fall back to the three AudioManager flags.
     */
    private @HeadsetState
    int getHeadsetState(AudioManager audioManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] audioInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo element : audioInfos) {
                int type = element.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET || type == AudioDeviceInfo.TYPE_HEARING_AID) {
                    return HEADSET_PLUGGED;
                }
            }
            return HEADSET_UN_PLUGGED;
        } else {
            if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn()
                    || audioManager.isBluetoothA2dpOn()) {
                return HEADSET_PLUGGED;
            }
            return HEADSET_UN_PLUGGED;
        }
    }

    /**
     * The check runs 100 ms later on the main thread under the fixed key "audio-device-changed",
     * and the state is read when the task runs, not when the event arrives. Comparing against
     * lastHeadsetState suppresses repeats: a headset that adds both an A2DP and an SCO output
     * fires two events but yields only one change, from 0 to 1.
     */
    private void notifyAudioDeviceChanged(AudioManager audioManager, IOnStateChangeListener listener) {
        TaskUtils.postLazyTaskMain("audio-device-changed", 100, () -> {
            int state = getHeadsetState(audioManager);
            if (state != lastHeadsetState) {
                lastHeadsetState = state;
                listener.onChange(state);
            }
        });
    }

    public interface IOnStateChangeListener {
        void onChange(@HeadsetState int state);
    }

    /**
     * Forwards every broadcast it receives to its callback without inspecting the intent, so the
     * callback must query the state itself.
     */
    static class HeadsetPlugReceiver extends BroadcastReceiver {

        private final IOnReceiverChangeListener listener;

        public HeadsetPlugReceiver(IOnReceiverChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onChange();
        }

    }

    private interface IOnReceiverChangeListener {
        void onChange();
    }

}
