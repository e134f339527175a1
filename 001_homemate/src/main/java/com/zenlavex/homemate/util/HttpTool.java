/*
 * Makes blocking HTTP GET calls to the homemate API and parses the JSON replies. request performs
 * the transfer and returns the body as one string. getAccessToken, register, getTips and
 * getDeviceOnline each build a query URL on ZENLAVEX_API_URL, call request, and pick fields out of
 * the reply; a JSON parse failure becomes null or an error code.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpTool {
	/** The setting (system property) homemate.api.url points this server elsewhere. */
	public static final String ZENLAVEX_API_URL = System.getProperty("homemate.api.url", "http://home-api.example") + "/";
	public static final String ZENLAVEX_API2_URL = "http://home-api2.example/";


	public static String DANALE_API_URL = "https://auth-openapi.ictun.com/";

	public static final String EP_PARK_API_URL = "https://parking.example/aparcar/v1";

	public static String request(String urlPath) {
		// Returns an empty string when the call fails before any line is read, and whatever was
		// read so far when it fails midway.
		String result = "";
		InputStream inputStream = null;
		BufferedReader br = null;
		HttpGet get = new HttpGet(urlPath);
		HttpClient client = new DefaultHttpClient();
		try {
			inputStream = client.execute(get).getEntity()
					.getContent();
			br = new BufferedReader(new InputStreamReader(
					inputStream));
			String temp = "";
			// Lines are joined without separators, so a multi-line reply arrives as a single line.
			do {
				temp = br.readLine();
				if (null == temp) {
					break;
				}
				result += temp;
			} while (true);
		} catch (IOException e) {
			e.printStackTrace();
			MyLogger.commLog().e(e);
		} finally {
			// 无论成功与否都关闭流
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					MyLogger.commLog().e(e);
				}
			}
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
					MyLogger.commLog().e(e);
				}
			}
			// Each call builds its own DefaultHttpClient and shuts its connection manager down
			// here, so no connection is reused between calls.
			client.getConnectionManager().shutdown();
		}
		return result;
	}

	public static String getAccessToken(String familyId) {
		String accessToken;
		try {
			String url = ZENLAVEX_API_URL + "getToken?familyId=" + familyId;
			MyLogger.wlog().w("url = " + url);
			String result = request(url);

			MyLogger.jLog().d("result:" + result);
			// An empty or non-JSON reply throws JSONException here, and the method returns null.
			JSONObject json = new JSONObject(result);

			JSONObject result2 = json.getJSONObject("result");
			// The token is expected at result.data.accessToken.
			accessToken = result2.getJSONObject("data").getString("accessToken");
		} catch (JSONException e) {
			e.printStackTrace();
			accessToken = null;
			MyLogger.commLog().e(e);
		}
		return accessToken;
	}

	public static String register(String phoneNumber) {
		String deviceId;
		try {
			// Only the phone number is URL-encoded, as UTF-8.
			String url = ZENLAVEX_API_URL + "regist?phone=" + URLEncoder.encode(phoneNumber, "UTF-8");
			String result = request(url);
			JSONObject json = new JSONObject(result);
			json = json.getJSONObject("result");
			// The value returned is the code string inside result.
			deviceId = json.getString("code");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			deviceId = null;
			MyLogger.commLog().e(e);
		} catch (JSONException e) {
			e.printStackTrace();
			deviceId = null;
			MyLogger.commLog().e(e);
		}
		return deviceId;
	}

	public static JSONObject getTips(String language, int tipsVersion) {
		String json = "";
		JSONObject jsonObject = null;
		try {
			String url = ZENLAVEX_API_URL + "getTips?language=" + language +
					"&tipsVersion=" + tipsVersion;
			json = request(url);
			jsonObject = new JSONObject(json);

			int errorCode = jsonObject.getInt("errorCode");
			// Any non-zero errorCode gives null, so callers receive only replies whose errorCode
			// is 0.
			if (errorCode != 0) {
				return null;
			}
		} catch (JSONException e) {
			MyLogger.commLog().e(e);
			return null;
		} catch (Exception e) {
			MyLogger.commLog().e(e);
			return null;
		}
		return jsonObject;
	}

	public static int[] getDeviceOnline(String uid) {
		MyLogger.wulog().i("check online uid:" + uid);
		// Index 0 holds errorCode and index 1 holds the online flag, which is 0 whenever errorCode
		// is not 0.
		int[] onlineArray = new int[2];
		String url = ZENLAVEX_API_URL + "getDeviceOnlineStatus?uid=" + uid;
		String result = request(url);
		MyLogger.wulog().i("result:" + result);
		JSONObject json;
		try {
			json = new JSONObject(result);
			int errorCode = json.getInt("errorCode");
			onlineArray[0] = errorCode;
			if (errorCode == 0) {
				int online = json.getInt("online");
				onlineArray[1] = online;
			} else {
				onlineArray[1] = 0;
			}
		} catch (JSONException e) {
			MyLogger.commLog().e(e);
			// A reply that cannot be parsed is reported as errorCode 1 and offline: [1, 0].
			onlineArray[0] = 1;
			onlineArray[1] = 0;
		} catch (Exception e) {
			MyLogger.commLog().e(e);
			onlineArray[0] = 1;
			onlineArray[1] = 0;
		}
		return onlineArray;
	}
}
