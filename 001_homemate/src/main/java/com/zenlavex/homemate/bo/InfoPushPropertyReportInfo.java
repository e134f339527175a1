/*
 * Represents a device property-change push and decodes it from the parent's JSON data. processData
 * reads the device, time, device types and alarm flag, and parses the optional payload with Gson.
 * When the payload type is 12, it plays a lock sound through a SoundPool that every instance in
 * the process shares. The routing it sets enables an in-app dialog and points to security and
 * sensor screens, unlike the other push types. The value, online and alarm-type fields are filled
 * only by the constructor or setters, never by processData.
 */
package com.zenlavex.homemate.bo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.vihomelib.R;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 属性改变的信息.
 */
public class InfoPushPropertyReportInfo extends InfoPushMsg implements Serializable {

    private static final long serialVersionUID = -4688036355774472744L;

    /**
     * JSON key names for the alarm flag and the payload; transient has no effect here because
     * static fields are never serialized.
     */
    public transient static final String IS_ALARM = "isAlarm";

    public transient static final String PAYLOAD = "payload";

    /**
     * 设备Id.
     */
    private String deviceId;
    /**
     * 属性1.
     */
    private int value1;
    /**
     * 属性2.
     */
    private int value2;
    /**
     * 属性3.
     */
    private int value3;

    /**
     * 属性4.
     */
    private int value4;
    /**
     * 在线状态.
     */
    private int online;


    /**
     * 报警类型.
     */
    private int alarmType;

    /**
     * 属性改变的时间.
     */
    private int time;

    /**
     * 设备类型.
     */
    private int deviceType;

    /**
     * 子设备类型.
     */
    private int subDeviceType;
    /**
     * 附加数据.
     */
    private PayloadData payloadData;
    /**
     * 是否为报警信息.
     */
    private int isAlarm;

    /**
     * Pool shared by all type-12 pushes; the lock sound is loaded into it once.
     */
    private static SoundPool sLockSoundPool;

    public InfoPushPropertyReportInfo() {
    }

    /**
     * Copies only the device, value, online and alarm-type arguments; time, both device types,
     * isAlarm and payloadData keep their defaults.
     */
    public InfoPushPropertyReportInfo(String familyId, String familyName, int createTime, long lastModifyTime,
                                      String deviceId, int value1, int value2, int value3, int value4, int online, int alarmType) {
        this.deviceId = deviceId;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.online = online;
        this.alarmType = alarmType;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }

    public void setSubDeviceType(int subDeviceType) {
        this.subDeviceType = subDeviceType;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public PayloadData getPayloadData() {
        return payloadData;
    }

    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            String deviceId = jsonObject.optString("deviceId");
            int time = jsonObject.optInt("time");
            int deviceType = jsonObject.optInt("deviceType");
            int subDeviceType = jsonObject.optInt("subDeviceType");
            // isNull is true both for an absent key and for an explicit JSON null, so in either
            // case isAlarm stays 0.
            int isAlarm = 0;
            if (!jsonObject.isNull(IS_ALARM)) {
                isAlarm = jsonObject.optInt(IS_ALARM);
            }
            // optString turns the payload value, whether a nested object or a string, into JSON
            // text that Gson then maps onto PayloadData; only its type is used, to decide about
            // the sound.
            if (!jsonObject.isNull(PAYLOAD)) {
                String payload = jsonObject.optString(PAYLOAD);
                Gson gson = new Gson();
                PayloadData payloadData = gson.fromJson(payload, PayloadData.class);
                // 类型12时播放提示音
                if (payloadData.getType() == 12) {
                    // Without an application context no sound is loaded or played, but the fields
                    // below are still set.
                    Context context = ViHomeApplication.getContext();
                    if (context != null) {
                        // Locking on the class makes the null check and the pool creation one
                        // step, so concurrent pushes cannot create two pools.
                        synchronized (InfoPushPropertyReportInfo.class) {
                            if (sLockSoundPool != null) {
                                // Later pushes reuse the shared pool and play sample id 1 at full
                                // left and right volume, priority 0, no loop and normal rate.
                                sLockSoundPool.play(1, 1, 1, 0, 0, 1);
                            } else {
                        SoundPool soundPool;
                        // The first matching push creates a shared pool with up to 10 simultaneous
                        // streams on the system audio stream.
                        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        sLockSoundPool = soundPool;
                        // The first push plays from the load-complete listener instead of right
                        // away, because play needs the sample loaded first; it uses the same
                        // sample id 1 and arguments as the reuse branch.
                        soundPool.load(context, R.raw.lock, 1);
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                soundPool.play(1, 1, 1, 0, 0, 1);
                            }
                        });
                            }
                        }
                    }
                }
            }
            // Fields are assigned only after payload handling, so if Gson throws on a malformed
            // payload, none of them is set.
            setIsAlarm(isAlarm);
            setDeviceId(deviceId);
            setTime(time);
            setDeviceType(deviceType);
            setSubDeviceType(subDeviceType);
            // Notifications open the main screen and the message list is the security one; an
            // in-app dialog is shown through SensorDialogActivity, and the scheme target is the
            // sensor status record screen.
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.security.SecurityMessageActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(true);
            setMsgSchemeUrl("com.zenlavex.homemate.message.SensorStatusRecordActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.device.manage.SensorDialogActivity");
        }
    }

    @Override
    public String toString() {
        // The printed text leaves out subDeviceType, isAlarm and payloadData.
        return "PushPropertyReportInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", online=" + online +
                ", alarmType=" + alarmType +
                ", time=" + time +
                ", deviceType=" + deviceType +
                log() +
                '}';
    }
}
