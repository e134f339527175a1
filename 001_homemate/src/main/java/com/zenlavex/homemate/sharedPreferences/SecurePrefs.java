/*
 * Keeps values in the private preferences file ViHome_SPF. Values are encrypted with CryptoHelper
 * on save and decrypted on read, using the application context captured when the class loads.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CryptoHelper;
import com.zenlavex.homemate.util.StringUtil;

/**
 * SharedPreferences加密类
 */
public class SecurePrefs {
	private static Context appContext = ViHomeApplication.getAppContext();

	/**
	 * 保存加密的值
	 */
	public static void saveSecureValue(String key, String value) {
		SharedPreferences preferences = appContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		value = CryptoHelper.encrypt(appContext, value);
		editor.putString(buildPrefKey(key), value);
		editor.commit();
	}

	/**
	 * 获取SharedPreferences中加密的值
	 * @param key 要获取值得key
	 * @return key对应的值
	 */
	public static String getSecureValue(String key) {
		if (StringUtil.isEmpty(key)){
			MyLogger.commLog().e("familyId is null");
			// An empty key returns an empty string without reading preferences; the log text names
			// familyId, but any empty key reaches here.
			return "";
		}
		SharedPreferences preferences = appContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
		// A missing entry reads as the empty string, and that string is still passed to decrypt.
		String preferencesValue = preferences.getString(buildPrefKey(key), "");
		return CryptoHelper.decrypt(appContext, preferencesValue);
	}

	/**
	 * 拼接key，确保key的唯一性
	 */
	private static String buildPrefKey(String key) {
		// Example: key abc is stored under abcViHomePro_UDP.
		return key + "ViHomePro_UDP";
	}

}
