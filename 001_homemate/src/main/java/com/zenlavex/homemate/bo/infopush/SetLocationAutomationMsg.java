/*
 * Push message that checks whether it was meant for this phone by comparing the payload's
 * "identifier" with the phone's unique id. Notifications are always turned off, and the in-app
 * dialog is shown only when the ids match.
 */
package com.zenlavex.homemate.bo.infopush;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.PhoneUniqueId;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLocationAutomationMsg extends InfoPushMsg {

    private boolean isCurrentPhone = false;

    @Override
    public void processData() {
        setNotification(false);
        // identifier与本机唯一标识一致时表示是当前手机
        String jsonData = getJsonData();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // Parses the raw string itself instead of using a parsed object from the parent.
                JSONObject jsonObject = new JSONObject(jsonData);
                String identifier = jsonObject.optString("identifier");
                // An empty identifier never counts as a match, even if the phone id is also empty.
                if (!TextUtils.isEmpty(identifier) && StringUtil.isEqual(identifier, PhoneUniqueId.getPhoneUniqueId(ViHomeApplication.getContext()))) {
                    isCurrentPhone = true;

                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the flag keeps its value, false on a first
                // call.
                MyLogger.kLog().w(e);
            }
        }
        setShowDialogOnApp(isCurrentPhone);
    }

    /**
     * Meaningful only after processData has run; before that it is false.
     */
    public boolean isCurrentPhone() {
        return isCurrentPhone;
    }


}
