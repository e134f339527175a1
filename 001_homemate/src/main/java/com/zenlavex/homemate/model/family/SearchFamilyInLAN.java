/*
 * Asks for the families that belong to a list of gateway UIDs and delivers the parsed Family list
 * to onSearchedFamilies. The reply is parsed on the background success path; a non-empty result is
 * sent through a Message to onHandleMessage, while a missing array or entries that all fail to
 * parse become a failure with result 1. Subclasses override onSearchedFamilies and, if needed,
 * onMainThreadFailResult.
 */
package com.zenlavex.homemate.model.family;

import android.os.Message;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询局域网中家庭的model。
 *
 */
public class SearchFamilyInLAN extends BaseRequest {

    private static final int WHAT_CALLBACK = 1;

    /**
     * 查询局域网下的家庭。
     *
     * @param uids 网关uid列表
     */
    public void searchFamily(List<String> uids) {
        Command command = CommandFactory.newSearchFamilyInLANCommand(mContext, uids);
        // Copied from the built command so this request's cmd always equals the one it sends.
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onBackgroundThreadSuccessResult(BaseEvent event) {
        // Unregisters first, whatever the parse outcome.
        unregisterEvent(this);
        JSONObject jsonObject = event.getPayloadJson();
        JSONArray jsonArray = jsonObject.optJSONArray("familyList");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<Family> families = new ArrayList<>();
            int size = jsonArray.length();
            JSONObject familyJsonObject;
            for (int i = 0; i < size; i++) {
                familyJsonObject = jsonArray.optJSONObject(i);
                if (familyJsonObject != null) {
                    // A bad entry is logged and skipped while the rest are kept; three entries
                    // with one failing give a list of two.
                    try {
                        Family family = Json.get().toObject(familyJsonObject.toString(),
                                Family.class);
                        families.add(family);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
            }
            // Reached when every entry was null or failed to parse, so onSearchedFamilies never
            // receives an empty list.
            if (CollectionUtils.isEmpty(families)) {
                callbackFail(event.getCmd(), event.getSerial(), 1);
            } else {
                // Hands the list to onHandleMessage instead of calling onSearchedFamilies from the
                // background path.
                sendMessage(WHAT_CALLBACK, families);
            }
        } else {
            MyLogger.kLog().w("jsonArray is error.payloadJson:" + jsonObject);
            callbackFail(event.getCmd(), event.getSerial(), 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onHandleMessage(Message msg) {
        // Does not call super, so only WHAT_CALLBACK messages have an effect here.
        if (msg.what == WHAT_CALLBACK) {
            onSearchedFamilies((List<Family>) msg.obj);
        }
    }

    /**
     * 局域网中查询到的家庭。
     *
     * @param families 家庭列表
     */
    protected void onSearchedFamilies(List<Family> families) {
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        MyLogger.kLog().w("Fail");
        unregisterEvent(this);
    }

}
