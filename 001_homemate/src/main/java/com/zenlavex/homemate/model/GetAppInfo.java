/*
 * Fetches app configuration from a remote server with Volley, stores it in local tables, and
 * reports an outcome code to one registered listener. startGetAppInfos builds a GET URL from the
 * source, the last update time and the current user, family and language, then queues the request.
 * When the server's errorCode is 0, the body goes to a pool thread. There dealResult parses each
 * list section that is present, writes it through its DAO and preloads icon images for the
 * sections that have them. The outcome then returns through a main-looper Handler to
 * handleMessage, while every failure path calls the listener directly.
 */
package com.zenlavex.homemate.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppMyCenter;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.bo.AppService;
import com.zenlavex.homemate.bo.AppSetting;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.appinit.AppInitManager;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.ResponseParser;
import com.zenlavex.homemate.dao.AppMyCenterDao;
import com.zenlavex.homemate.dao.AppMyCenterLanguageDao;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppNaviTabLanguageDao;
import com.zenlavex.homemate.dao.AppProductTypeDao;
import com.zenlavex.homemate.dao.AppProductTypeLanguageDao;
import com.zenlavex.homemate.dao.AppServiceDao;
import com.zenlavex.homemate.dao.AppServiceLanguageDao;
import com.zenlavex.homemate.dao.AppSettingDao;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppInfo implements Handler.Callback {

    /**
     * What code of the only message posted to mHandler; handleMessage acts on no other value.
     */
    private static final int WHAT_DEAL_RESULT = 1;
    /**
     * Built on the main looper, so handleMessage and the success-path listener call run on the
     * main thread whatever thread created this object or posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(),this);
    /**
     * Read both in the response callback and in handleMessage; every call site checks it for null,
     * so leaving it unset just drops the results.
     */
    private OnGetAppInfoListener onGetAppInfoListener;

    /**
     * Returns as soon as the request is queued; the outcome arrives later through the listener.
     * source and lastUpdateTime come first in the query, ahead of the user, family and language
     * values.
     */
    public void startGetAppInfos(final String source, final long lastUpdateTime) {
        String params = "&userId=" + UserCache.getCurrentUserId(ViHomeApplication.getContext())
                + "&familyId=" + FamilyManager.getCurrentFamilyId()
                + "&language=" + PhoneUtil.getLocalLanguage(ViHomeApplication.getContext());
        // The setting (system property) homemate.appinfo.url points the app info server elsewhere.
        String url = System.getProperty("homemate.appinfo.url", "https://appinfo.example") + "/getAppInfo" + "?source=" + source + "&lastUpdateTime=" + lastUpdateTime + params;
        MyLogger.commLog().d("Get app info url=" + url);
        // Passing a null body to this constructor makes Volley send a GET request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String message = null;
                // Starts at 1 so that a null body, or an errorCode field that cannot be read,
                // still reports failure.
                int errorCode = 1;
                if (response != null) {
                    try {
                        // errorCode is read before errorMessage, so a body with errorCode 0 but no
                        // errorMessage lands in the catch: the listener gets 0 with a null
                        // message, and dealResult never runs.
                        errorCode = response.getInt("errorCode");
                        message = response.getString("errorMessage");
                        MyLogger.commLog().d("response=" + response);
                        if (errorCode == 0) {
                            // Parsing and DAO writes move off the callback thread; the listener
                            // hears about success only later, from the message that dealResult
                            // posts.
                            ZenlavexThreadPool.getInstance().submitJsonTask(new Runnable() {
                                @Override
                                public void run() {
                                    dealResult(response);
                                }
                            });
                        } else {
                            // A server-side failure passes the server's own code and message to
                            // the listener unchanged.
                            if (onGetAppInfoListener != null) {
                                onGetAppInfoListener.onGetAppInfoResult(errorCode, message);
                            }
                        }
                    } catch (JSONException e) {
                        MyLogger.commLog().e(e);

                        if (onGetAppInfoListener != null) {
                            onGetAppInfoListener.onGetAppInfoResult(errorCode, message);
                        }
                    }
                } else {
                    // A null body reports code 1 with a null message.
                    MyLogger.kLog().e("response is null");
                    if (onGetAppInfoListener != null) {
                        onGetAppInfoListener.onGetAppInfoResult(errorCode, message);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogger.commLog().e("error=" + error);
                if (onGetAppInfoListener != null) {
                    // Network failures and timeouts, including the error rethrown by retry, are
                    // always reported as code 1 with an empty string, not null.
                    onGetAppInfoListener.onGetAppInfoResult(1, "");
                }
            }
        });
        // Each attempt waits 10000 ms. retry counts its own calls: the first and second return, so
        // Volley tries again, and the third rethrows. That allows at most three attempts, about 30
        // seconds in all, before onErrorResponse. getCurrentRetryCount reports a fixed 2 rather
        // than retryCount.
        jsonObjectRequest.setRetryPolicy(new RetryPolicy() {
            private int retryCount;

            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 2;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // 超过最大重试次数后放弃
                retryCount++;
                if (retryCount > 2) {
                    throw error;
                }
            }
        });
        ViHomeApplication.getInstance().addToRequestQueue((Request) jsonObjectRequest);
    }

    /**
     * Runs on the pool thread. Each of the ten sections is optional: isNull is true for a missing
     * key or a JSON null, and then that section's table is left as it is. Sections are handled in
     * a fixed order. The first JSONException stops the remaining ones, while sections already
     * written stay written.
     */
    private void dealResult(JSONObject response) {
        long startTime = System.currentTimeMillis();
        int resultCode = 0;
        try {
            if (!response.isNull("appSettingInfoList")) {
                List<AppSetting> appSettings = ResponseParser.parseAppSettings(response.getJSONArray("appSettingInfoList"));
                for(AppSetting appSetting:appSettings) {
                    MyLogger.kLog().d("appSetting:"+appSetting);
                }
                // The loop above only logs each parsed setting; the whole list is stored in one
                // call.
                new AppSettingDao().updateListData(appSettings);
            }

            if (!response.isNull("appSettingLanguageList")) {
                List<AppSettingLanguage> appLanguageList = ResponseParser
                        .parseAppSettingLanguages(response
                                .getJSONArray("appSettingLanguageList"));
                // Stored before the navigation tab, product type, my-center and service sections,
                // so the clearImageCache calls that follow look up source URLs that already
                // include this response's setting languages.
                new AppSettingLanguageDao().updateListData(appLanguageList);
            }

            if (!response.isNull("appNaviTabList")) {
                List<AppNaviTab> appNaviTabList = ResponseParser
                        .parseAppNaviTabs(response
                                .getJSONArray("appNaviTabList"));
                new AppNaviTabDao().updateListData(appNaviTabList);
                // Called after the DAO write, so preloading works from the icon names just stored.
                clearImageCache(appNaviTabList);
            }

            if (!response.isNull("appNaviTabLanguageList")) {
                List appNaviTabLanguageList = ResponseParser
                        .parseAppNaviTabLanguages(response
                                .getJSONArray("appNaviTabLanguageList"));
                new AppNaviTabLanguageDao()
                        .updateListData(appNaviTabLanguageList);
            }

            if (!response.isNull("appProductTypeList")) {
                List<AppProductType> appProductTypeList = ResponseParser
                        .parseAppProductTypes(response
                                .getJSONArray("appProductTypeList"));
                new AppProductTypeDao().updateListData(appProductTypeList);

                clearImageCache(appProductTypeList);
            }

            if (!response.isNull("appProductTypeLanguageList")) {
                List appProductTypeLanguageList = ResponseParser
                        .parseAppProductTypeLanguages(response
                                .getJSONArray("appProductTypeLanguageList"));
                new AppProductTypeLanguageDao()
                        .updateListData(appProductTypeLanguageList);
            }

            if (!response.isNull("appMyCenterList")) {
                List<AppMyCenter> appMyCenterList = ResponseParser
                        .parseAppMyCenters(response
                                .getJSONArray("appMyCenterList"));
                new AppMyCenterDao().updateListData(appMyCenterList);

                clearImageCache(appMyCenterList);
            }

            if (!response.isNull("appMyCenterLanguageList")) {
                List appMyCenterLanguageList = ResponseParser
                        .parseAppMyCenterLanguages(response
                                .getJSONArray("appMyCenterLanguageList"));
                new AppMyCenterLanguageDao()
                        .updateListData(appMyCenterLanguageList);
            }

            if (!response.isNull("appServiceList")) {
                List<AppService> appServiceList = ResponseParser
                        .parseAppServices(response.getJSONArray("appServiceList"));
                new AppServiceDao().updateListData(appServiceList);

                clearImageCache(appServiceList);
            }

            if (!response.isNull("appServiceLanguageList")) {
                List appServiceLanguageList = ResponseParser
                        .parseAppServiceLanguages(response
                                .getJSONArray("appServiceLanguageList"));
                new AppServiceLanguageDao()
                        .updateListData(appServiceLanguageList);
            }

            // Measured and logged only when every section succeeded; an exception skips this log.
            long cost=System.currentTimeMillis()-startTime;
            MyLogger.kLog().d("Deal app info data cost "+cost+" ms");
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            resultCode = 1;
        }

        // Sent after the try block, so it goes out whether or not every section was stored. The
        // listener receives 0, or 1 when parsing failed, and an empty message on this path.
        Message message = mHandler.obtainMessage(WHAT_DEAL_RESULT);
        message.arg1 = resultCode;
        message.obj = "";
        mHandler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with any other what value are ignored. Returning false lets the Handler go on
        // to its own handleMessage.
        switch (msg.what) {
            case WHAT_DEAL_RESULT:
                int errorCode = msg.arg1;
                String message = (String) msg.obj;
                if(onGetAppInfoListener!=null){
                    onGetAppInfoListener.onGetAppInfoResult(errorCode,message);
                }
                break;
        }
        return false;
    }

    /**
     * Removes nothing: for each item with a non-empty icon name it builds an image address and
     * passes it to AppInitManager.preloadImage. The base address comes from the stored
     * AppSettingLanguage for Constant.SOURCE in the phone's language, falling back to the app's
     * default language. If neither exists, or the list is null or empty, nothing happens.
     */
    private <T> void clearImageCache(List<T> list) {

        String path = "tab";
        AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
        AppSettingLanguage appSettingLanguage = appSettingLanguageDao
                .getAppSettingLanguage(Constant.SOURCE, PhoneUtil
                        .getLocalLanguage(ViHomeApplication.getAppContext()));
        if (appSettingLanguage == null) {
            appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(
                    Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage());
        }
        if (!CollectionUtils.isEmpty(list) && appSettingLanguage != null) {
            // The item type is chosen from the first element alone, and the unchecked cast then
            // treats the whole list as that type; a list of any other type is skipped.
            if (list.get(0) instanceof AppNaviTab) {
                path = "tab";
                List<AppNaviTab> appNaviTabs = (List<AppNaviTab>) list;
                for (AppNaviTab appNaviTab : appNaviTabs) {
                    String defaultPath = appNaviTab.getDefaultIconUrl();
                    String selectPath = appNaviTab.getSelectedIconUrl();
                    if (!StringUtil.isEmpty(defaultPath)) {
                        // With a default icon "Home.PNG" the address is getSourceUrl() +
                        // Constant.SOURCE + "/tab/Home.PNG". The whole string, base included, is
                        // then lowercased before preloading.
                        String defaultFilePath = appSettingLanguage
                                .getSourceUrl()
                                + Constant.SOURCE
                                + "/"
                                + path
                                + "/" + defaultPath;
                        AppInitManager.getInstance().preloadImage(
                                defaultFilePath.toLowerCase());
                    }
                    // The selected-state icon is checked on its own, so one tab can yield zero,
                    // one or two addresses.
                    if (!StringUtil.isEmpty(selectPath)) {
                        String selectedFilePath = appSettingLanguage
                                .getSourceUrl()
                                + Constant.SOURCE
                                + "/"
                                + path
                                + "/" + selectPath;
                        AppInitManager.getInstance().preloadImage(
                                selectedFilePath.toLowerCase());
                    }

                }
            } else if (list.get(0) instanceof AppProductType) {
                path = "list";
                List<AppProductType> appProductTypes = (List<AppProductType>) list;
                for (AppProductType appProductType : appProductTypes) {
                    String iconPath = appProductType.getSmallIconUrl();
                    if (!StringUtil.isEmpty(iconPath)) {
                        // Product icons add the level as a folder: level 2 with icon "a.png" gives
                        // getSourceUrl() + Constant.SOURCE + "/list/2/a.png", lowercased.
                        String filePath = appSettingLanguage.getSourceUrl()
                                + Constant.SOURCE + "/" + path + "/"
                                + appProductType.getLevel() + "/" + iconPath;
                        AppInitManager.getInstance().preloadImage(
                                filePath.toLowerCase());
                    }

                }
            } else if (list.get(0) instanceof AppMyCenter) {
                path = "my";
                List<AppMyCenter> appMyCenters = (List<AppMyCenter>) list;
                for (AppMyCenter appMyCenter : appMyCenters) {
                    String iconPath = appMyCenter.getIconUrl();
                    if (!StringUtil.isEmpty(iconPath)) {
                        String filePath = appSettingLanguage.getSourceUrl()
                                + Constant.SOURCE + "/" + path + "/" + iconPath;
                        AppInitManager.getInstance().preloadImage(
                                filePath.toLowerCase());
                    }
                }
            } else if (list.get(0) instanceof AppService) {
                // Services use the same "my" folder as my-center items, so both build their
                // addresses the same way.
                path = "my";
                List<AppService> appServices = (List<AppService>) list;
                for (AppService appService : appServices) {
                    String iconPath = appService.getIconUrl();
                    if (!StringUtil.isEmpty(iconPath)) {
                        String filePath = appSettingLanguage.getSourceUrl()
                                + Constant.SOURCE + "/" + path + "/" + iconPath;
                        AppInitManager.getInstance().preloadImage(
                                filePath.toLowerCase());
                    }

                }
            }
        }
    }

    /**
     * Replaces any earlier listener, since only one is held. Results from a request already in
     * flight go to whichever listener is set when they arrive.
     */
    public void setOnGetAppInfoListener(OnGetAppInfoListener onGetAppInfoListener) {
        this.onGetAppInfoListener = onGetAppInfoListener;
    }

    /**
     * The code is 0 on success; a failure arrives as 1 or as the server's own code. The message is
     * the server's errorMessage, null when it could not be read, or an empty string after a
     * network error or after local storing.
     */
    public interface OnGetAppInfoListener {
        /**
         *
         * @param errorCode 0表示成功
         * @param message  服务器返回的错误信息，可能为null
         */
        void onGetAppInfoResult(int errorCode, String message);
    }

}
