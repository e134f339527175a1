/*
 * Posts a map of form fields to a URL and reduces the outcome to an integer code. 1 means status
 * 200 and a first body line equal to "0" after trimming. 2 means status 200 with any other first
 * line, or none. 3 is any other status, 4 is a failed host connection, and 5 is any other
 * exception, timeouts included. Each call builds its own client and shuts down its connection
 * manager before returning.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtil {
	private static String TAG = HttpUtil.class.getSimpleName();
	/**
	 * Both limits are in milliseconds: 5000 allows 5 seconds to open the connection and 5 seconds
	 * between reads of the reply.
	 */
	private static final int conTimeOut = 5000;// 设置连接超时时间
	private static final int readTimeOut = 5000;// 设置取得返回数据超时时间

	public static int httpClientDoPost(Map<String, String> paramsMap, String url) {
		HttpClient httpClient = null;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					conTimeOut);
			HttpConnectionParams.setSoTimeout(
						httpParams, readTimeOut);
			httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(url);
			@SuppressWarnings("deprecation")
			List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
			// Each map entry becomes one form field, in the map's iteration order.
			for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
				postData.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}

			// The form body is URL-encoded with the GBK charset, so non-ASCII values are sent as
			// percent-encoded GBK bytes.
			httpPost.setEntity(new UrlEncodedFormEntity(postData, "gbk"));
			HttpResponse hr = httpClient.execute(httpPost);
			if (hr.getStatusLine().getStatusCode() == 200) {
				MyLogger.commLog().d(
						"HttpClientDoPost返回了数据（但不确定数据是否正确）");
				HttpEntity entity = hr.getEntity();
				InputStream in = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				// Only the first line counts. A body "0\nabc" gives 1, " 0 " also gives 1 after
				// trimming, and an empty body makes readLine return null and gives 2.
				String str = reader.readLine();
				reader.close();
				if (str != null && str.trim().equals("0")) {
					MyLogger.commLog().d("HttpClientDoPost返回正确数据0");
					return 1;
				} else {
					MyLogger.commLog().d("HttpClientDoPost返回错误数据非0");
					return 2;
				}
			} else {
				MyLogger.commLog().d("返回状态码错误，不是正确状态码200");
				return 3;
			}
		} catch (HttpHostConnectException e) {
			MyLogger.commLog().e("连接域名服务异常" + e.toString());
			return 4;
		} catch (Exception e) {
			MyLogger.commLog().d("超时异常" + e.toString());
			return 5;
		} finally {
			// The finally block runs on every return path, including the early returns above, so
			// the client's connections are always released.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
