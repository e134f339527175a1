/*
 * Keeps one encrypted UDP info string per family in "ViHome_SPF". Values are encrypted with
 * PbeCrypto on save and decrypted on read, under a key made of the family id plus a fixed suffix.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.PbeCrypto;
import com.zenlavex.homemate.util.StringUtil;

public class FamilyUdpCache {
    /**
     * Captured once when the class loads; every method reads preferences through it.
     */
    private static Context appContext = ViHomeApplication.getAppContext();


    public static void saveFamilyUdpInfo(String familyId, String udpInfo) {
        SharedPreferences preferences = appContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Only the encrypted form is written, and commit writes it synchronously.
        editor.putString(familyUdpKey(familyId), PbeCrypto.encryptString(appContext, udpInfo));
        editor.commit();
    }


    /**
     * 获取家庭的UDPInfo
     *
     * @param familyId the family id
     */
    public static String getFamilyUdpInfo(String familyId) {
        if (StringUtil.isEmpty(familyId)) {
            MyLogger.commLog().e("familyId is null");
            return "";
        }
        SharedPreferences preferences = appContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        String udpInfo = preferences.getString(familyUdpKey(familyId), "");
        // An empty stored value, as when nothing was ever saved, is returned as "" without
        // decryption.
        if (!StringUtil.isEmpty(udpInfo)) {
            udpInfo = PbeCrypto.decryptString(appContext, udpInfo);
        }
        return udpInfo;
    }

    private static String familyUdpKey(String familyId) {
        // A null id gives "nullViHomePro_UDP" through string concatenation.
        return familyId + "ViHomePro_UDP";
    }
}
