/*
 * Turns accelerometer readings into shake callbacks: the constructor registers at game rate right
 * away, and each sensor event is throttled and compared with the previous sample, so a fast enough
 * change fires onShake on the registered callback. stop() unregisters and start() registers again.
 */
package com.garnevio.commlib.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * @Description: 晃动的监听
 */
public class ShakeListener implements SensorEventListener {

    private static final int UPTATE_INTERVAL_TIME = 70;     // 检测的时间间隔
    private static final int SPEED_SHRESHOLD = 3999;  // 判断成为摇一摇的速度
    private Context mContext;
    private SensorManager sensorManager;
    private Sensor sensor;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context c) {
        mContext = c;
        start();
    }

    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {

            // 获得加速度传感器
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // 注册
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Events arriving less than 70 ms after the last accepted one are dropped, so timeInterval
        // is always at least 70 ms and never zero.
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;

        // 传感器信息
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // On the first accepted event the last values are 0 and the interval is the whole epoch
        // time, so speed is near zero and the reading only seeds lastX to lastZ.
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // Change in acceleration per millisecond, scaled by 10000: a combined change of 30 over 75
        // ms gives 4000, just past the threshold.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        // 达到速度阀值，发出提示
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null) {

            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private OnShakeListenerCallBack onShakeListener;

    public void setOnShakeListener(OnShakeListenerCallBack listener) {

        onShakeListener = listener;
    }

    /**
     * 摇晃监听接口
     */
    public interface OnShakeListenerCallBack {

        void onShake();
    }
}
