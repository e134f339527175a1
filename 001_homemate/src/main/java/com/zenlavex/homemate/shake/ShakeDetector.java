/*
 * Detects a phone shake from accelerometer readings and notifies a ShakeListener. The constructor
 * registers with the sensor service immediately, so setShakeListener should be called before
 * readings arrive, and unregister stops the updates. Each reading is throttled, turned into a
 * speed-like value from the change since the last processed sample, and compared with a threshold
 * derived from the stored sensitivity.
 */
package com.zenlavex.homemate.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.zenlavex.homemate.sharedPreferences.ShakeCache;
import com.zenlavex.homemate.util.ClickUtil;

public class ShakeDetector implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;
    private float lastX, lastY, lastZ;
    private long lastShakeTime;
    private Context context;

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector(Context context) {
        this.context = context;
        register();
    }

    /**
     * 注册摇一摇监听器.
     */
    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // If there is no sensor service or no accelerometer, nothing is registered and no readings
        // are requested.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 解除注册摇一摇监听器.
     */
    public void unregister() {
        // sensorManager holds whatever getSystemService returned in register, so this call needs
        // that service to have existed.
        sensorManager.unregisterListener(this);
    }

    /**
     * 设置摇一摇监听器.
     * @param listener
     */
    public void setShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();// 记录时间
        long timeInterval = currentTime - lastShakeTime;
        if (timeInterval < 70) {// 规定频率小于70毫秒的不作处理
            // 如不在此处过滤，位移值将会是超平常地大.
            return;
        }
        // This is updated for every accepted sample, not only on shakes, so the interval measures
        // the time since the previous processed reading. Because it starts at 0, the first
        // reading's interval is the whole epoch time. That makes its value near zero, so it cannot
        // trigger, while it still seeds lastX, lastY and lastZ.
        lastShakeTime = currentTime;
        // event.values 依次为x轴、y轴、z轴加速度
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Computes the change magnitude per millisecond, scaled by 10000. For example, deltas of
        // 12, 16 and 0 over 80 ms give 20 / 80 * 10000 = 2500.
        double value = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        int shakeSensitivity = ShakeCache.getShakeSensitivity(context);
        // 通过判断value值来实现摇一摇功能;
        if (value >= 2000 + (100 - shakeSensitivity) * 60 && !ClickUtil.isFastDoubleClick(1000)) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
