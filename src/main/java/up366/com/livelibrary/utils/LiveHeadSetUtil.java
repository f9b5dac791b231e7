package up366.com.livelibrary.utils;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;

import com.up366.live.receiver.HeadsetPlugReceiver;

/**
 * Routes the classroom's sound when a wired or Bluetooth headset comes or goes, while the
 * activity that registered it is alive.
 */
public class LiveHeadSetUtil {
    private final HeadsetPlugReceiver receiver = new HeadsetPlugReceiver();

    public void register(Activity activity) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
    }

    public void unRegister(Activity activity) {
        activity.unregisterReceiver(receiver);
    }
}
