/*
 * Static wrappers over the system SensorManager for the ambient light sensor: one checks whether
 * the device lists a light sensor, one attaches a caller's listener to the default light sensor,
 * and one detaches that listener. Callers should unregister with the same listener object they
 * registered, since the manager keeps the registration until then.
 */
package com.up366.multimedia.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * 光线传感器帮助类
 */
public class LightSensorHelper
{
    /**
     * 判断是否支持环境光传感器
     */
    public static boolean supportLightSensor(Context context)
    {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        //获取所有传感器
        List<Sensor> mList = sm.getSensorList(Sensor.TYPE_ALL);
        // Scans every sensor the manager reports and returns at the first one whose type is light;
        // an empty list falls through to false.
        for (Sensor sensor : mList)
        {
            if (Sensor.TYPE_LIGHT == sensor.getType())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册环境光传感器，回掉在onSensorChanged方法中会不断回掉
     */
    public static void registerListener(Context context, SensorEventListener sensorEventListener)
    {
        // 获取传感器管理器
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // With no default light sensor nothing is registered and nothing is reported, so the
        // caller cannot tell from this method whether events will arrive.
        if (mSensor != null)
        {
            // The fastest delay asks for readings as often as the hardware allows.
            mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * 反注册传感器
     */
    public static void unRegisterSensor(Context context, SensorEventListener sensorEventListener)
    {
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null)
        {
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }
}
