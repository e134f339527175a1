package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.data.IntentKey;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.service.ViCenterService;

/**
 * Asks ViCenterService (through the local broadcasts and start extras it handles) to load data,
 * query messages or log in.
 */
public class LoadUtil {

    private static Context getContext() {
        return ViHomeApplication.getAppContext();
    }

    private static void send(Intent intent) {
        Context context = getContext();
        if (context == null) {
            MyLogger.kLog().e("Could not send " + intent + ",context is null");
            return;
        }
        BroadcastUtil.sendBroadcast(context, intent);
    }

    /**
     * Loads the current family's data from the server.
     */
    public static void noticeLoadServerData() {
        noticeLoadServerData(LoadParam.getLoadServerParam(getContext()));
    }

    public static void noticeLoadServerData(LoadParam loadParam) {
        Intent intent = new Intent("LOAD_DATA");
        intent.putExtra("loadParam", loadParam);
        send(intent);
    }

    /**
     * Loads the single table described by the param.
     */
    public static void noticeLoadTable(LoadParam loadParam) {
        Intent intent = new Intent("tableName");
        intent.putExtra("loadParam", loadParam);
        send(intent);
    }

    /**
     * Param to load one table of a family from the server.
     */
    public static LoadParam getServerLoadParam(String familyId, String tableName) {
        return LoadParam.getLoadFamilySingleTableParam(getContext(), familyId, tableName);
    }

    public static void queryLatestMessages(String familyId) {
        Intent intent = new Intent("viCenter_action");
        intent.putExtra("queryLatestMessage", true);
        intent.putExtra("familyId", familyId);
        send(intent);
    }

    /**
     * @param messageType 0 common messages, 1 security messages
     */
    public static void queryUserMessage(int messageType, String familyId) {
        Intent intent = new Intent("viCenter_action");
        intent.putExtra("queryUserMessageType", messageType);
        intent.putExtra("familyId", familyId);
        send(intent);
    }

    /**
     * Starts ViCenterService with a login request.
     */
    public static void noticeLogin(Context context, LoginParam loginParam, String source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ViCenterService.class);
        intent.putExtra(IntentKey.LOGIN, true);
        intent.putExtra(IntentKey.LOGIN_CONFIG, loginParam);
        intent.putExtra("intentSourcce", source);
        ServiceStarter.startServiceSafely(context, intent);
    }

    public static void clearAllLoadDataListener(Context context) {
        LoadServer.getInstance(context).clearListeners();
        LoadTable.getInstance(context).clearListeners();
    }
}
