/*
 * Draws a pad-style status strip inflated into this RelativeLayout, showing the wifi signal, the
 * clock and the battery level. init fills all three readings once. After that the bar changes only
 * through the onEventMainThread handlers, which get events only between attach and detach, while
 * the bar is registered on the event bus. Battery and wifi refresh on every matching event, while
 * the clock refreshes only after more than 300 timer events. Tapping the wifi icon opens the
 * system wifi picker.
 */
package com.up366.mobile.common.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.up366.common.task.Task;
import com.up366.common.task.TaskUtils;
import com.up366.common.utils.EventBusUtils;
import com.up366.common.utils.NetworkStatus;
import com.up366.logic.common.event_bus.BatteryInfoChanged;
import com.up366.mobile.common.event_bus.TimerEvent;
import com.up366.logic.common.event_bus.WifiStrengthChanged;
import com.up366.mobile.R;
import com.up366.mobile.Up366Application;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomPadTitleBar extends RelativeLayout {

    /**
     * Number of signal levels passed to calculateSignalLevel, which gives levels 0 to 3.
     */
    int WIFI_STRENGTH_LEVEL = 4;

    ViewGroup padTitleBar;

    ImageView imgWifiState;
    TextView textTime;
    TextView textBattery;
    ImageView imgBatteryState;

    public CustomPadTitleBar(Context context) {
        super(context);
        init(context);
    }

    public CustomPadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPadTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomPadTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached so the onEventMainThread handlers receive battery, wifi and
        // timer events.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach pairs each register call in onAttachedToWindow, so a detached
        // bar stops getting events.
        EventBusUtils.unregister(this);
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        // Inflating with this as the root adds the layout's children to this view, so the
        // findViewById calls below find them. The return value is this view itself.
        padTitleBar = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pad_titlebar_container, this);
        imgWifiState = (ImageView) findViewById(R.id.topWifi);
        textTime = (TextView) findViewById(R.id.txt_time);
        textBattery = (TextView) findViewById(R.id.txt_battery);
        imgBatteryState = (ImageView) findViewById(R.id.topBattery);
        imgWifiState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                getContext().startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Sets the first readings at construction, since the event handlers only run after attach.
        updateBatterInfo();
        updateWifiStrengthInfo();
        updateTime();
    }

    /**
     * Counts TimerEvents since the clock was last refreshed.
     */
    private int timeStamp =0;
    private void updateBatterInfo() {
        // Maps the percentage to an icon by range: below 15, 15 to 49, 50 to 74, 75 to 99, and 100
        // or more. For example, 60 shows top_battery_50.
        int batteryInt = Up366Application.getBatteryPercent();
        textBattery.setText(batteryInt + "%");
        if (batteryInt < 15)
            imgBatteryState.setImageResource(R.drawable.top_battery_0);
        else if (batteryInt < 50)
            imgBatteryState.setImageResource(R.drawable.top_battery_25);
        else if (batteryInt < 75)
            imgBatteryState.setImageResource(R.drawable.top_battery_50);
        else if (batteryInt < 100)
            imgBatteryState.setImageResource(R.drawable.top_battery_75);
        else
            imgBatteryState.setImageResource(R.drawable.top_battery_100);
    }

    private void updateWifiStrengthInfo() {
        // Levels 0, 1 and 2 each have their own icon; 3, or any other value, shows top_wifi_3.
        int strength = getCurrentWifiStrength();
        if (strength == 0) {
            imgWifiState.setImageResource(R.drawable.top_wifi_0);
        } else if (strength == 1) {
            imgWifiState.setImageResource(R.drawable.top_wifi_1);
        } else if (strength == 2) {
            imgWifiState.setImageResource(R.drawable.top_wifi_2);
        } else {
            imgWifiState.setImageResource(R.drawable.top_wifi_3);
        }
    }

    private void updateTime() {
        // Hours in 24-hour form and minutes, for example 14:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date();
        String currentTime = formatter.format(curDate);
        textTime.setText(currentTime);
    }

    // Wifi 强度等级 0-3，未连接网络时为 0
    private int getCurrentWifiStrength() {
        WifiManager mWifiManager = (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        int strength = 0;
        // A null BSSID means no access point is associated, so the level stays 0.
        if (mWifiInfo.getBSSID() != null) {
            strength = WifiManager.calculateSignalLevel(mWifiInfo.getRssi(), WIFI_STRENGTH_LEVEL);
        }

        // When no network connection is reported, the level is forced to 0 even if an access point
        // is associated.
        if (!NetworkStatus.isConnected())
            strength = 0;
        return strength;
    }

    public void onEventMainThread(BatteryInfoChanged event) {
        updateBatterInfo();
    }

    public void onEventMainThread(WifiStrengthChanged event) {
        // Refreshes the wifi icon 200 milliseconds after the event, posted to the main thread.
        TaskUtils.postMainTaskDelay(new Task() {
            @Override
            public void run() throws Exception {
                updateWifiStrengthInfo();
            }
        }, 200L);
    }

    public void onEventMainThread(TimerEvent event){
        ++timeStamp;
        // Refreshes the clock on the 301st event since the last refresh, then restarts the count.
        // Between refreshes the shown time does not change.
        if(timeStamp > 300){
            updateTime();
            timeStamp =0;
        }

    }
}
