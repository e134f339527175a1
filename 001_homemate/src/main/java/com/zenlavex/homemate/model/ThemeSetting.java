/*
 * Sends a theme change for a device and, when the device accepts it, copies the sent theme values
 * into the locally stored Theme. The public startThemeSetting keeps the device and the JSON
 * parameters, then sends a command built from the device uid. The reply, or a failure posted by
 * onAsyncException, reaches onEventMainThread as a command 271 event. On result 0 the handler
 * reads each known key from the kept parameters, updates the Theme row for that device and
 * nameType, and saves it. It then calls onThemeSettingResult and the optional listener.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ThemeDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ThemeSettingEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题色切换类
 */
public abstract class ThemeSetting extends BaseRequest {
    /**
     * The Theme row most recently loaded and saved by the handler.
     */
    private Theme theme;
    /**
     * mDevice and mThemeParameter are read by the reply handler, so they must be set before the
     * command goes out.
     */
    private Device mDevice;
    private JSONObject mThemeParameter;

    /**
     * 设置设备主题色
     * Set device theme.
     *
     * @param familyId       The  familyId
     * @param device         当前设备
     * @param themeParameter 不同模式的参数
     */
    public void startThemeSetting(String familyId, Device device, JSONObject themeParameter) {
        // Stored before sending so that they are already in place when the reply arrives.
        mThemeParameter = themeParameter;
        mDevice = device;
        startThemeSetting(familyId, device.getUid(), themeParameter);
    }

    /**
     * 发送更改设备主题色的请求
     * Send the request of changing device theme.
     *
     * @param familyId       The familyId
     * @param uid            The uid of the device
     * @param themeParameter 不同模式的参数
     */
    private void startThemeSetting(String familyId, String uid, JSONObject themeParameter) {
        Command cmd = CommandFactory.createThemeSettingCommand(familyId, uid, themeParameter);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 设置主题色结果，成功时把主题参数保存到数据库
     *
     * @param event {@link ThemeSettingEvent}
     */
    public final void onEventMainThread(ThemeSettingEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 271) {
            stopRequest(reSerial);
            // When isUpdateData returns true, the handler stops here with no database write,
            // callback or listener call.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            } else {
                if (event.getResult() == 0) {
                    //更新颜色的值到数据库中
                    int themeType = 0;
                    int nameType = 0;
                    int angle = 0;
                    int speed = 0;
                    int variation = 0;
                    String color = "";
                    // A key with a value of the wrong type throws, and every key after it keeps
                    // its default. Example: {"themeType":1,"color":"X"} saves themeType 1,
                    // nameType 0, angle 0, speed 0, variation 0 and color X.
                    try {
                        if (mThemeParameter.has("themeType")) {
                            themeType = mThemeParameter.getInt("themeType");
                        }
                        if (mThemeParameter.has("nameType")) {
                            nameType = mThemeParameter.getInt("nameType");
                        }
                        if (mThemeParameter.has("angle")) {
                            angle = mThemeParameter.getInt("angle");
                        }
                        if (mThemeParameter.has("speed")) {
                            speed = mThemeParameter.getInt("speed");
                        }
                        if (mThemeParameter.has("variation")) {
                            variation = mThemeParameter.getInt("variation");
                        }
                        if (mThemeParameter.has("color")) {
                            color = mThemeParameter.getString("color");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // nameType picks which of the device's Theme rows is updated.
                    theme = ThemeDao.getInstance().getTheme(mDevice.getDeviceId(), nameType);
                    theme.setThemeType(themeType);
                    theme.setAngle(angle);
                    theme.setSpeed(speed);
                    theme.setVariation(variation);
                    theme.setColor(color);
                    ThemeDao.getInstance().insertData(theme);
                }
                // Reached for failure results too, after any database write.
                onThemeSettingResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * 设置主题色结果<br/>
     * Theme change result callback.
     *
     * @param event The result event
     */
    public abstract void onThemeSettingResult(BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int errorResult) {
        // Posts a command 271 event with the error result, so the failure reaches the subclass
        // through the normal handler.
        EventBus.getDefault().post(new ThemeSettingEvent(271, serial, errorResult));
    }

    /**
     * 中断发送主题色切换的请求
     * Suspend the request of changing theme.
     */
    public void stopRequestMessage() {
        // Stops the pending request and unregisters from events, so a late reply is not handled.
        stopRequest();
        unregisterEvent(this);
    }
}
