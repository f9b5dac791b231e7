/*
 * Moves call audio between the speakerphone and headsets when a Bluetooth headset connects or
 * disconnects, or when a wired headset is plugged in or pulled out.
 */
package com.up366.live.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

/** 直播间音频通路变化广播 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

	private static final String TAG = "LiveRoomActivity";

	@Override
	public void onReceive(Context context, Intent intent) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		final String action = intent.getAction();
		if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
			Log.e(TAG, "BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)");
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// The profile-state query runs only on API 14 and up, so older devices get no routing
			// change for Bluetooth events.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				int state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
				if (state == BluetoothProfile.STATE_DISCONNECTED) {
					Log.e(TAG, "BluetoothProfile.STATE_DISCONNECTED");
					audioManager.setSpeakerphoneOn(true);
				}
				// On connect the speaker is turned off and Bluetooth SCO is started, sending call
				// audio to the headset.
				if (BluetoothProfile.STATE_CONNECTED == state) {
					Log.e(TAG, "BluetoothProfile.STATE_CONNECTED");
					audioManager.setSpeakerphoneOn(false);
					audioManager.startBluetoothSco();
				}
			}
		} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) { // 拔插耳机的状态监听
			if (intent.hasExtra("state")) {
				Log.e(TAG, " audioManager.setSpeakerphoneOn( " + (intent.getIntExtra("state", 0) == 0) + ")");
				// Wired state 0 means unplugged, which turns the speaker on, and any other value
				// turns it off; the step is skipped while A2DP is on, so a wired event does not
				// pull audio away from Bluetooth.
				if (!audioManager.isBluetoothA2dpOn()) {
					audioManager.setSpeakerphoneOn(intent.getIntExtra("state", 0) == 0 ? true : false);
				}
			}
		}
    }

}
