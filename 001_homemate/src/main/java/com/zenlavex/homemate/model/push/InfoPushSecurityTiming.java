/*
 * Handles a security-timing push: after the shared processData it reads timingId and order from
 * the JSON. Both tap targets then point at MainActivity with the SecurityFragment tab, and both
 * dialogs are turned off.
 */
package com.zenlavex.homemate.model.push;

import java.io.Serializable;

import org.json.JSONObject;

public class InfoPushSecurityTiming extends InfoPushMsg implements Serializable {


    private static final long serialVersionUID = -7256097427163123263L;
    /**
     * 定时ID
     */
    public static final transient String TIMING_ID = "timingId";
    public static final transient String ORDER = "order";
    private String timingId;
    private String order;
    /**
     * Hides the parent's userId; the overridden getter and setter use this copy, so setPushMsg and
     * the manager read and write it.
     */
    private String userId;

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void processData() {
        // The parent runs first, so the values set below replace its urls and flags.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        // When jsonData does not parse, nothing below runs, leaving what the parent set and no
        // tab.
        if (jsonObject != null) {
            // optString gives an empty value rather than throwing when a key is missing.
            String modeTimingId = jsonObject.optString(TIMING_ID);
            String order = jsonObject.optString(ORDER);
            setTimingId(modeTimingId);
            setOrder(order);
            setUserId(USERID);
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(false);
            setSwitchTabFragmentUrl("com.zenlavex.homemate.security.SecurityFragment");
        }
    }

}
