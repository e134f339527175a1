/*
 * Extends the common push message with a hub upgrade status and a timestamp. processData runs the
 * parent's parsing first and then reads the same JSON object. It overrides the parent's routing so
 * that both targets open the main activity, and it shows the dialog while the app is open.
 */
package com.zenlavex.homemate.bo.infopush;

import org.json.JSONObject;

public class InfoPushHubUpdateMsg extends CommonInfoPushMsg{
    private static final long serialVersionUID = 7481790804830961833L;

    private int upgradeStatus;

    private int timestamp;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // Both fields become 0 when their key is missing or not numeric.
            setUpgradeStatus(jsonObject.optInt("upgradeStatus"));
            setTimestamp(jsonObject.optInt("timestamp"));

            // Overwrites the message activity the parent just set and turns the in-app dialog on.
            setNotificationActivityUrl(
                    "com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogAfterEnterApp(false);
            setShowDialogOnApp(true);
        }
    }

    @Override
    public String toString() {
        // Lists its own fields first, then appends the parent's full string.
        return "InfoPushHubUpdateMsg{" +
                "upgradeStatus=" + upgradeStatus +
                ", timestamp=" + timestamp +
                "} " + super.toString();
    }
}
