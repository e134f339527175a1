/*
 * Runs as a sticky background service that keeps the app signed in, connected and supplied with
 * data. onCreate prepares shared helpers, the login manager, a main-thread handler, receivers, the
 * heartbeat cycle, the family-change listener and a connection manager. Each onStartCommand starts
 * the connection manager and submits the start-up work to a thread pool: app info, an optional
 * login taken from the intent, and device and tips data. On the calling thread it starts the
 * heartbeat and companion services according to the login state. Later commands arrive as local
 * broadcasts, and results come back through listener callbacks that post bus events or broadcasts.
 * onDestroy detaches everything and starts the service again unless AppTool reports that it should
 * stay stopped.
 */
package com.zenlavex.homemate.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.appinit.AppInitManager;
import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.broadcastreceiver.PhoneScreenReceiver;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.connection.ConnectionManager;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.keeplive.KeepLiveManager;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.core.reconnect.ReconnectAction;
import com.zenlavex.homemate.core.reconnect.ReconnectResultHandler;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.dao.AppSettingDao;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.dao.DeviceDescBaseDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.model.GetAppInfo;
import com.zenlavex.homemate.model.GetDeviceDesc;
import com.zenlavex.homemate.model.account.RegisterCache;
import com.zenlavex.homemate.model.base.SingletonHelper;
import com.zenlavex.homemate.model.family.CheckFamilyChange;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.heartbeat.HeartbeatCycle;
import com.zenlavex.homemate.model.heartbeat.OnTrickHeatbeatListener;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.message.QueryLatestMessage;
import com.zenlavex.homemate.model.message.QueryUserMessage;
import com.zenlavex.homemate.sharedPreferences.DeviceIdPreferences;
import com.zenlavex.homemate.sharedPreferences.LockStateCache;
import com.zenlavex.homemate.sharedPreferences.TipsCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.VoiceSettingCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.BroadcastUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.HttpTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.VibratorUtil;
import com.zenlavex.homemate.util.WifiUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台常驻服务，负责登录、重连、加载数据等。
 */
public class ViCenterService extends Service implements Handler.Callback,
        NetChangeHelper.NetChangeListener, OnLoadServerListener, LoadTable.OnLoadTableListener,
        Reconnect.ReconnectListener, ConnectionManager.ConnectionListener, CheckFamilyChange.OnFamilyChangedListener,
        OnTrickHeatbeatListener, OnLoginListener, QueryLatestMessage.OnQueryLatestMessageListener, QueryUserMessage.OnQueryMessageCommonListener {

    /**
     * Set by the start-up runnable on every onStartCommand, not in onCreate, and read by
     * onLoginFinish to measure how long the login took; it stays 0 until the first runnable runs.
     */
    private long serviceStartTime;//服务启动时间
    /**
     * Written only when the start intent carries a "loginConfig" extra, so a later login keeps the
     * value from the last configured start.
     */
    private boolean startAppAfterLogin;//登录完成后，是否需要跳转到主界面
    private Login loginManager;
    /**
     * Pairs each login with its result: the Login key is added just before every login() call and
     * removed in onLoginFinish, which ignores results whose key is absent.
     */
    private SingletonHelper actionRegistry;//维护请求的顺序
    /**
     * Created lazily by reconnectIfNeeded on first use and reused for every later reconnect.
     */
    private ReconnectResultHandler reconnectTask;
    private PhoneScreenReceiver phoneScreenReceiver;
    private LocaleReceiver localeReceiver;
    /**
     * Created in onCreate but not started there; the first onStartCommand calls start() on it, and
     * releaseListeners releases it.
     */
    private ConnectionManager keepAliveManager;
    private HeartbeatCycle heartbeatCycle;
    private CheckFamilyChange familyChangeChecker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The measured time covers only initComponents and registerReceivers; the helpers created
        // below are outside it.
        long startTime = System.currentTimeMillis();
        MyLogger.commLog().d("mAppContext:" + getContext());

        // Must run before registerReceivers, because actionReceiver's branches call loginManager
        // and the handler that initComponents creates.
        initComponents();
        registerReceivers();

        long endTime = System.currentTimeMillis();
        MyLogger.kLog().i("Cost " + (endTime - startTime) + "ms");

        // From here the file holds only the registry and listener setup that the command receiver
        // and the callbacks rely on.
        actionRegistry = new SingletonHelper();

        heartbeatCycle = new HeartbeatCycle(getApplicationContext());
        heartbeatCycle.setOnTrickHeatbeatListener(this);

        // The service registers itself on the shared CheckFamilyChange instance; onDestroy
        // unregisters it, so callbacks stop once the service is gone.
        familyChangeChecker = CheckFamilyChange.getInstance();
        familyChangeChecker.registerListener(this);
        // Adding this service as a listener routes connection events to its ConnectionListener
        // methods.
        keepAliveManager = new ConnectionManager(this);
        keepAliveManager.addListener(this);
    }

    /**
     * Prefers the application's static context and falls back to this service's application
     * context when that returns null, so every helper call below gets a non-null context.
     */
    private Context getContext() {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            context = getApplicationContext();
        }
        return context;
    }

    /**
     * Order matters: AppTool.initApp runs first, then the shared Login instance is fetched, then
     * the handler that onLoginFinish uses for delayed results is created.
     */
    private void initComponents() {
        AppTool.initApp(getContext());
        initLoginManager();
        initHandler();
    }

    private void registerReceivers() {
        // Builds the actionReceiver object; it must exist before it is registered a few lines
        // below.
        initCommandReceiver();

        // Intents registered through LocalBroadcastManager reach actionReceiver only when they are
        // sent through LocalBroadcastManager in this process. The system's screen-off broadcast
        // reaches the context-registered phoneScreenReceiver instead.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("viCenter_action");
        intentFilter.addAction("LOAD_DATA");
        intentFilter.addAction("tableName");
        intentFilter.addAction("Login365");
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

        // Commands from "viCenter_action" intents carry no action branch of their own; the
        // receiver picks the command from boolean or string extras.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getApplicationContext());
        manager.registerReceiver(actionReceiver, intentFilter);

        phoneScreenReceiver = new PhoneScreenReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);

        localeReceiver = new LocaleReceiver();
        IntentFilter localeFilter = new IntentFilter();
        localeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);

        // Both context registrations share one try: if the first throws, the locale receiver is
        // not registered, and the error is only logged so start-up continues.
        try {
            //注册屏幕变黑的广播接收器
            this.registerReceiver(phoneScreenReceiver, screenFilter);
            this.registerReceiver(localeReceiver, localeFilter);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 判断某个服务是否还在运行，注意这个服务不一定是属于自己程序内部的
     *
     * @param context 上下文
     * @param serviceClassName 通过类名来判断，带包名
     * @return 是否还在运行，true还在运行，false不在运行
     */
    public static boolean isServiceRunning(Context context,
                                           final String serviceClassName) {

        // Scans every running service, since Integer.MAX_VALUE puts no limit on the list, and
        // compares fully qualified class names exactly. For example, "a.b.Foo" matches only a
        // service whose class name is "a.b.Foo". An empty list returns false. On Android 8.0 and
        // later, getRunningServices reports only the caller's own services.
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am
                .getRunningServices(Integer.MAX_VALUE);
        if (services.size() <= 0) {
            return isRunning;
        }
        for (int i = 0, len = services.size(); i < len; i++) {
            ActivityManager.RunningServiceInfo si = services.get(i);
            ComponentName serviceCN = si.service;
            String className = serviceCN.getClassName().toString();
            // The loop stops at the first match; no match leaves isRunning false.
            if (className.equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * The heavy start-up work goes to a worker thread, while the heartbeat, companion-service and
     * widget steps below run synchronously on the calling thread. Those steps can therefore finish
     * before the background login even begins.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // On the first start after onCreate the manager already exists and is started here. If it
        // were null, it would be recreated but not started during this call.
        if (keepAliveManager != null) {
            keepAliveManager.start();
        } else {
            keepAliveManager = new ConnectionManager(this);
            keepAliveManager.addListener(this);
        }

        // The extra name must match the one onDestroy puts on its restart intent, which sets this
        // source to the service's simple class name.
        final String intentSourceceKey = "intentSourcce";
        String intentSource = "";
        // A missing intent or extra leaves the source empty. With START_STICKY a system restart
        // can deliver a null intent, which is why intent is checked before every use.
        if (intent != null && intent.hasExtra(intentSourceceKey)) {
            intentSource = intent.getStringExtra(intentSourceceKey);
        }
        // A final copy so the anonymous Runnable can read the source.
        final String source = intentSource;

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // App info is requested first on the worker thread, before the diagnostic logging
                // and the login.
                fetchAppInfo(getContext());

                boolean isOnForeground = AppTool.isAppOnForeground(getContext());
                String phoneBrand = Build.BRAND;
                String phoneModel = Build.MODEL;
                int versionCode = AppTool.getAppVersionCode(getContext());
                String versionName = AppTool.getAppVersionName(getContext());
                // netStr is used only in the log line: it stays "无网络" without a network, becomes
                // the Wi-Fi SSID on Wi-Fi, and becomes "移动网络" otherwise.
                String netStr = "无网络";
                if (NetUtil.isNetworkEnable(getContext())) {
                    if (NetUtil.isWifi(getContext())) {
                        netStr = WifiUtil.getWifiSSID(getContext());
                    } else {
                        netStr = "移动网络";
                    }
                }
                MyLogger.commLog().i("onStartCommand()-Start init. " +
                        "app是否在前台:" + isOnForeground +
                        ",手机网络：" + netStr +
                        ",version:v" + versionName + "_" + versionCode +
                        ",phone:" + phoneBrand + "_" + phoneModel +
                        ",uuid:" + DeviceIdPreferences.getUuid() +
                        ",service:" + ViCenterService.this +
                        ",android sdk:" + PhoneUtil.getAndroidSdk(ViCenterService.this) +
                        "");
                long startTime = System.currentTimeMillis();
                // Reset on every start command, so onLoginFinish measures from the most recent
                // start, not from service creation.
                serviceStartTime = System.currentTimeMillis();
                sendServiceInitBroadcast();
                // Any reconnect state left by an earlier start is cleared before a new login may
                // begin.
                final Reconnect reconnect = Reconnect.getInstance();
                reconnect.clear();
                MyLogger.kLog().d(source + " start VicenterService");
                // 启动参数中带有登录信息时执行登录
                if (intent != null && intent.hasExtra("login")) {
                    boolean isReLogin = intent.getBooleanExtra("login",
                            false);
                    LoginParam loginParam = null;
                    if (intent.hasExtra("loginConfig")) {
                        loginParam = (LoginParam) intent.getSerializableExtra("loginConfig");
                        startAppAfterLogin = loginParam.startApp;
                    }
                    if (isReLogin) {
                        String userName = loginParam.userName;
                        String md5Password = loginParam.md5Password;
                        // A login starts when the user name is non-empty and either a password
                        // hash exists or the register type for that user is 8. Example: user "u",
                        // empty hash, type 8 logs in; the same user with any other type is signed
                        // out through exitAccount.
                        if (!StringUtil.isEmpty(userName) && (!StringUtil.isEmpty(md5Password) ||
                                RegisterCache.getRegisterType(userName) == 8)) {
                            // A login already in progress is cancelled first. Reconnect is
                            // cancelled and every load listener is cleared, so the new login is
                            // the only flow running; the registry key goes in before login() so
                            // onLoginFinish accepts the result.
                            if (loginManager.isLoginging()) {
                                loginManager.cancelLogin();
                                MyLogger.kLog().e("正在登陆，取消上一次登陆操作。");
                            }
                            reconnect.cancel();
                            LoadUtil.clearAllLoadDataListener(getContext());
                            String key = Login.class.getSimpleName();
                            actionRegistry.addAction(key);
                            loginManager.addOnLoginListener(ViCenterService.this);
                            loginManager.login(loginParam);
                        } else {
                            UserManager.getInstance(getContext()).exitAccount(UserCache.getCurrentUserId(getContext()));
                        }
                    }
                }
                long endTime = System.currentTimeMillis();
                MyLogger.commLog().d("Finish init.Cost " + (endTime - startTime) + "ms");
                // Runs after the login step on this worker thread, since syncServerData calls
                // HttpTool.getTips and uses the returned JSON directly.
                syncServerData();
                ServiceLauncher.startService(ViCenterService.this, InfoPushService.class);


                // The network listener is added on every start command and removed in onDestroy.
                NetChangeHelper.getInstance(getContext()).addListener(ViCenterService.this);

            }
        };
        ZenlavexThreadPool.getInstance().submitTask(runnable);
        // Login state is checked on the calling thread, independently of the login that the
        // runnable may start.
        if (UserManager.getInstance(getContext()).isLogined()) {
            //如果不是由登录启动ViCenterService，那么需要启动心跳，如果是因为登录才会启动ViCenterService，则需要等登录完成再启动心跳。
            boolean launchHeartbeat = false;
            // The heartbeat launch flag is true only when the intent has no "login" extra and the
            // source is empty. Example: the self-restart from onDestroy carries source
            // "ViCenterService", so the flag is false. The cycle is still started, and
            // onLoadServerFinish starts it again after a data load.
            if ((intent != null && intent.hasExtra("login")) || !TextUtils.isEmpty(source)) {
                launchHeartbeat = false;
            } else {
                launchHeartbeat = true;
            }
            heartbeatCycle.startHeartbeatCycle(launchHeartbeat);
            // MoonService is stopped before it is started again, and only for a signed-in user; a
            // signed-out user gets just the heartbeat cycle.
            Intent moonIntent = new Intent(this, MoonService.class);
            //关闭moonService
            stopService(moonIntent);
            ServiceLauncher.startService(this, moonIntent);
            KeepLiveManager.start(getApplicationContext());
        } else {
            MyLogger.kLog().w("User is logout,don't start moonService.");
            heartbeatCycle.startHeartbeatCycle(false);
        }
        //确保widget相关的后台服务是运行的
        ensureWidgetServices();
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 获取App启动所需的信息。
     */
    public void fetchAppInfo(Context context) {
        // App init runs before the request is built. The listener is attached before
        // startGetAppInfos, so the result callback is in place when the request starts.
        AppInitManager.getInstance().init(context);
        GetAppInfo getAppInfo = new GetAppInfo();
        getAppInfo.setOnGetAppInfoListener(new GetAppInfo.OnGetAppInfoListener() {
            @Override
            public void onGetAppInfoResult(final int errorCode, final String errorMessage) {
                MyLogger.kLog().w("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
                // Only error code 0 reloads ViHomeApplication.sAppSetting from the database and
                // broadcasts "init_appsetting"; any other code is only logged.
                if (errorCode == 0) {
                    AppSettingDao appSettingDao = new AppSettingDao();
                    ViHomeApplication.sAppSetting = appSettingDao.getAppSettingInfo(Constant.SOURCE, "Android");
                    MyLogger.hlog().d("Get AppSetting is " + ViHomeApplication.sAppSetting);
                    Intent intent = new Intent("init_appsetting");
                    BroadcastUtil.sendBroadcast(getContext(), intent);
                }
            }
        });
        AppSettingDao appSettingDao = new AppSettingDao();
        // The stored last update time is sent with the request, together with the app source taken
        // from the application context.
        long lastUpdateTime = appSettingDao.getLastUpdateTime();
        getAppInfo.startGetAppInfos(AppTool.getSource(ViHomeApplication.getAppContext()), lastUpdateTime);
    }

    /**
     * 加载设备描述信息和提示信息
     */
    private void syncServerData() {
        // The device description request sends the newest stored update time; its result callback
        // is empty, so success or failure is not acted on here.
        DeviceDescBaseDao deviceDescBaseDao = new DeviceDescBaseDao();
        long lastUpdateTime = deviceDescBaseDao.selLatestUpdateTime();
        new GetDeviceDesc(getContext()) {
            @Override
            public void onGetDeviceDescsResult(int result, String resultAsString) {
            }
        }.startGetDeviceDescs(AppTool.getSource(getContext()), lastUpdateTime);
        String phoneLanguage = PhoneUtil.getLocalLanguage(getContext());
        // Tips are fetched per phone language, with the version cached for that language.
        JSONObject jsonObject = HttpTool.getTips(phoneLanguage, TipsCache.getTipsVersion(phoneLanguage));
        try {
            if (jsonObject != null) {
                // Both fields are read before anything is saved, so a JSON response missing either
                // key throws first and leaves the cached version and list unchanged. A null
                // response is skipped entirely.
                int version = jsonObject.getInt("tipsVersion");
                JSONArray jsonArray = jsonObject.getJSONArray("tipsList");
                TipsCache.saveTipsVersion(phoneLanguage, version);
                TipsCache.saveTips(phoneLanguage, jsonArray.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 网络状态变化。
     */
    @Override
    public void onNetChanged() {
        // The status is only logged; the decision to reconnect depends solely on whether a user is
        // signed in.
        int netStatus = NetUtil.judgeNetConnect(getContext());
        MyLogger.commLog().d("Current net status is "
                + NetUtil.getNetStateStr(netStatus));
        if (UserManager.getInstance(getContext()).isLogined()) {
            reconnectIfNeeded();
        } else {
            MyLogger.kLog().w("User is logout,don't reconnect.");
        }
    }

    /**
     * Three outcomes: no network only logs, a phone joined to a device access point skips
     * reconnecting, and any other network triggers reconnectServer2 on the shared handler.
     */
    private void reconnectIfNeeded() {
        if (NetUtil.isNetworkEnable(getContext())) {
            if (NetUtil.isWifiDeviceAP(getContext())) {
                MyLogger.commLog().w("Phone connect homemate's ap,don't reconnect.");
                return;
            } else {
                //重连逻辑
                if (reconnectTask == null) {
                    // The anonymous subclass only calls super, so reconnect results are handled
                    // entirely by ReconnectResultHandler.
                    reconnectTask = new ReconnectResultHandler(getContext()) {

                        @Override
                        public void onReconnectResult(ReconnectAction action, int result, boolean isLocal) {
                            super.onReconnectResult(action, result, isLocal);
                        }
                    };
                }
                reconnectTask.reconnectServer2();
            }
        } else {
            MyLogger.commLog().w("Net disconnect,do not reconnect.");
        }
    }

    /**
     * 初始化接收命令的Receiver。
     */
    private void initCommandReceiver() {
        // Branches are tested in a fixed order, actions first and then extras, and only the first
        // match runs. Example: an intent with both "cancelLogin365" and "hb" true only cancels the
        // login.
        actionReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                MyLogger.commLog().d("action:" + action + ",receiver:" + this
                        + ",service:" + ViCenterService.this);
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    MyLogger.commLog().d("Screen off.");
                    // A screen-off is recorded as a lock only when the app is in the foreground;
                    // otherwise it is just logged.
                    if (AppTool.isAppOnForeground(getContext())) {
                        MyLogger.commLog().w("Screen off.User lock the phone.");
                        LockStateCache.markLocked(getContext());
                    }
                } else if ("LOAD_DATA".equals(action)) {
                    if (intent.hasExtra("loadParam")) {
                        final LoadParam loadParam = (LoadParam) intent
                                .getSerializableExtra("loadParam");
                        MyLogger.kLog().d("Ready to load " + loadParam);

                        final LoadServer loadServer = LoadServer.getInstance(getContext());
                        // The listener is added before loadServer is called, so the finish result
                        // reaches onLoadServerFinish and can restart the heartbeat. A LOAD_DATA
                        // intent without "loadParam" is ignored silently.
                        loadServer.addOnLoadServerListener(ViCenterService.this);
                        loadServer.loadServer(loadParam);
                    }
                } else if ("tableName".equals(action)) {
                    if (intent.hasExtra("loadParam")) {
                        final LoadParam loadParam = (LoadParam) intent
                                .getSerializableExtra("loadParam");
                        MyLogger.kLog().d("Ready to load " + loadParam);

                        // Table loads report through onLoadTableFinish, which only logs; a missing
                        // "loadParam" is logged as an error.
                        final LoadTable loadTable = LoadTable.getInstance(getContext());
                        loadTable.addOnLoadTableListener(ViCenterService.this);
                        loadTable.load(loadParam);
                    } else {
                        MyLogger.kLog().e("Could not get load param");
                    }

                } else if ("Login365".equals(action)) {
                    // Credentials and family come from the cache for the current user, not from
                    // the intent. The registry key is added before login() so the result is
                    // accepted.
                    String currentUserName = UserCache.getCurrentUserName(context);
                    String md5Password = UserCache.getMd5Password(context, currentUserName);
                    String familyId = FamilyManager.getCurrentFamilyId();
                    MyLogger.kLog().d("Ready to login homemate" + "\n"
                            + "userName:" + currentUserName
                            + "\n" + "familyId:" + familyId);
                    // 登陆
                    actionRegistry.addAction(Login.class.getSimpleName());
                    loginManager.addOnLoginListener(ViCenterService.this);
                    loginManager.login(LoginParam
                            .getLoginServerParam(currentUserName, md5Password,
                                    familyId));
                } else if (intent.hasExtra("cancelLogin365") && intent.getBooleanExtra("cancelLogin365", false)) {
                    MyLogger.commLog().w("Cancel login365.");
                    // A cancel request before the login manager exists does nothing.
                    if (loginManager != null) {
                        loginManager.cancelLogin();
                    }
                } else if (intent.hasExtra("queryLatestMessage") && intent.getBooleanExtra("queryLatestMessage", false)) {
                    String familyId = intent.getStringExtra("familyId");
                    QueryLatestMessage queryLastestMessage = QueryLatestMessage.getInstance(getContext());
                    queryLastestMessage.addQueryLatestMessageListener(ViCenterService.this);
                    queryLastestMessage.queryLatestMessageByFamilyId(familyId);
                } else if (intent.hasExtra("queryUserMessageType")) {
                    String familyId = intent.getStringExtra("familyId");
                    QueryUserMessage queryUserMessage = QueryUserMessage.getInstance(getContext());
                    queryUserMessage.addQueryMessageCommonListener(ViCenterService.this);
                    // Type 0 queries common messages for the current user and type 1 queries
                    // security messages. Any other value adds the listener but sends no query.
                    int queryUserMessageType = intent.getIntExtra("queryUserMessageType", -1);
                    if (queryUserMessageType == 0) {
                        String userId = UserCache.getCurrentUserId(getContext());
                        queryUserMessage.queryLatestMessageCommon(userId, familyId);
                    } else if (queryUserMessageType == 1) {
                        queryUserMessage.queryUserMessageSecurity(familyId);
                    }
                } else if (intent.hasExtra("doubleClickExitApp") && intent.getBooleanExtra("doubleClickExitApp", false)) {
                    MyLogger.kLog().w("Double click exit app.");
                    // Detaches this service from the shared loaders and releases the connection
                    // manager; the broadcast receivers stay registered.
                    releaseListeners();
                } else if (intent.hasExtra("getUserFamilyInfo") && intent.getBooleanExtra("getUserFamilyInfo", false)) {
                    String userId = UserCache.getCurrentUserId(context);
                    MyLogger.kLog().d("Get user(" + userId + ") family info.");
                    queryUserFamilies(userId);
                } else if (intent.hasExtra("hb") && intent.getBooleanExtra("hb", false)) {
                    if (heartbeatCycle != null) {
                        // Restarts the cycle with false, the same argument the start path uses
                        // when launching is not wanted.
                        heartbeatCycle.startHeartbeatCycle(false);
                    }
                }
            }
        };
    }

    private void queryUserFamilies(String userId) {
        // Only a non-null, successful result posts a HomeViewRefreshEvent with 2; failures are
        // dropped.
        QueryFamilys queryFamilys = new QueryFamilys() {
            @Override
            public void onQueryFamilysResult(BaseEvent event) {
                if (event != null && event.isSuccess()) {
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
            }
        };
        // Queries families for the given user id with a second argument of 0.
        queryFamilys.queryFamilys(userId, 0);
    }

    /**
     * Assigned by initCommandReceiver before registration, and unregistered from the
     * LocalBroadcastManager in unregisterReceivers.
     */
    private BroadcastReceiver actionReceiver;

    /**
     * 初始化登录管理者。
     */
    private void initLoginManager() {
        // The same shared Login instance serves both the intent-started login and the "Login365"
        // command.
        loginManager = Login.getInstance(getContext());
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, boolean hasData, int result) {
        MyLogger.commLog().d("loadTarget:" + loadTarget + ",hasData:" + hasData + ",result:" + result);
    }

    @Override
    public void onReconnectResult(ReconnectAction action, int result, boolean isLocal) {
        MyLogger.commLog().d("action:" + action + ",result:" + result + ",isLocal:" + isLocal);
    }

    @Override
    public void onReRequestKeyResult(ReconnectAction action, int errorCode) {
        MyLogger.commLog().d("action:" + action + ",result:" + errorCode);
    }

    @Override
    public void onLoadServerFinish(List<String> tableNames, int result) {
        MyLogger.commLog().d("tableNames:" + tableNames + ",result:" + result + ",this:" + this);
        // Every load result except 12 restarts the heartbeat cycle; result 12 leaves it as it is.
        if (result != 12) {
            if (heartbeatCycle != null) {
                heartbeatCycle.startHeartbeatCycle(false);
            }
        }
    }

    @Override
    public void onLoginFinish(int result) {
        String key = Login.class.getSimpleName();
        // The key is added in onStartCommand and in the "Login365" branch, just before login(),
        // and removed here. A callback whose key is already gone is dropped, so a repeated result
        // for the same login is handled once.
        if (actionRegistry.isActionRemoved(key)) {
            MyLogger.kLog().e("Login action is removed or not start.");
            return;
        }
        actionRegistry.removeAction(key);

        // The absolute difference means the delayed branch below is taken only when exactly 0 ms
        // have passed since serviceStartTime and the result is 12. Example: elapsed 0 gives a
        // delay of 0, so the event is posted after POLLING_INTERVAL, 1000 ms. Any other case posts
        // immediately.
        long logingTime = Math.abs(System.currentTimeMillis() - serviceStartTime); //登录耗时
        // 启动app时仍在Launch界面就返回密码错误结果，则延时通知主界面
        if (startAppAfterLogin && logingTime <= 0L && result == 12) {
            long delayTime = 0L - logingTime;
            MyLogger.commLog().w("还在Launch界面已经回调登录密码错误结果，等待" + delayTime + "ms时间后通知主界面");
            // Removing pending messages first leaves at most one delayed login event queued.
            handler.removeMessages(1);
            Message message = handler.obtainMessage(1);
            message.arg1 = result;
            handler.sendMessageDelayed(message, delayTime + POLLING_INTERVAL);
        } else {
            EventBus.getDefault().post(new MainEvent(new Login365Event(result)));
        }
        // The broadcast goes out immediately in both branches, even when the bus event is delayed.
        broadcastLoginResult(result, result);
    }

    /**
     * Sent with sendBroadcast on the context rather than LocalBroadcastManager, so it uses the
     * system broadcast path. onLoginFinish passes the same value for both extras.
     */
    private void broadcastLoginResult(int result, int loginServerResult) {
        MyLogger.commLog().d("result:" + result + " serverLoginResult:" + loginServerResult);
        Intent intent = new Intent("com.zenlavex.vihometv.login_finish_action");
        intent.putExtra("loginResult", result);
        intent.putExtra("loginServerResult", loginServerResult);
        sendBroadcast(intent);
    }

    /**
     * 发送ViCenter服务初始化完毕广播。
     */
    private void sendServiceInitBroadcast() {
        // Sent from the worker thread on every start command, before any login starts.
        MyLogger.commLog().d();
        Intent intent = new Intent("com.zenlavex.vihometv.service_init_finish_action");
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the heartbeat, detach listeners, cancel reconnect, drop the network
        // and family listeners, then unregister receivers, which also releases the databases.
        super.onDestroy();
        if (heartbeatCycle != null) {
            heartbeatCycle.stopHeartbeatCycle();
        }
        releaseListeners();
        Reconnect.getInstance().cancel();
        NetChangeHelper.getInstance(getContext()).removeListener(ViCenterService.this);
        CheckFamilyChange.getInstance().unregisterListener(this);
        unregisterReceivers();
        // Unless AppTool says the service should stay stopped, it starts itself again with the
        // source extra set. That non-empty source keeps the next onStartCommand from launching the
        // heartbeat immediately.
        if (!AppTool.isStopService(this)) {
            MyLogger.commLog().e("Restart VicenterService.");
            Intent intentService = new Intent(this, ViCenterService.class);
            intentService.putExtra("intentSourcce", ViCenterService.class.getSimpleName());
            ServiceLauncher.startService(this, intentService);
        }

        MyLogger.kLog().e("ViCenterService destroy" + this);
    }


    private void unregisterReceivers() {
        // The nested tries keep a failed local unregistration from skipping the context receivers
        // and the database release. The outer try catches failures from the release itself.
        try {
            try {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
                manager.unregisterReceiver(actionReceiver);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

            try {
                //注销广播接收者
                this.unregisterReceiver(phoneScreenReceiver);
                // Shares a try with the screen receiver, so if the first unregisterReceiver
                // throws, this one is skipped.
                this.unregisterReceiver(localeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            BaseDao.releaseDB();
            DeviceDescBaseDao.releaseDB();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Called from onDestroy and from the double-click exit command; only loginManager and
     * keepAliveManager are null-checked.
     */
    private void releaseListeners() {
        if (loginManager != null) {
            loginManager.removeOnLoginListener(this);
        }
        if (keepAliveManager != null) {
            keepAliveManager.release();
        }
        LoadTable.getInstance(getContext()).removeListener(this);
        LoadServer.getInstance(getContext()).removeListener(this);
        QueryLatestMessage.getInstance(getContext()).removeQueryLatestMessageListener(this);
        QueryUserMessage.getInstance(getContext()).removeQueryMessageCommonListener(this);
    }

    /**
     * A locale change takes the same reconnect path as a network change, but only for a signed-in
     * user.
     */
    class LocaleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MyLogger.kLog().i("onReceive Action=" + intent.getAction());
            } else {
                MyLogger.kLog().i("onReceive Action=null");
            }
            if (intent != null && intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                MyLogger.kLog().i("Phone Lnguage Change");
                if (UserManager.getInstance(context).isLogined()) {
                    reconnectIfNeeded();
                } else {
                    MyLogger.kLog().w("User is logout");
                }
            }

        }
    }

    @Override
    public void onQuerySecuritySuccess(List<MessageSecurity> securityList, List<MessageCommon> commonList) {
        // Only a non-empty security list posts a ViewEvent for the current family; the common list
        // is not used here.
        if (CollectionUtils.isNotEmpty(securityList)) {
            EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(), 10, "messageSecurity", 0));
        }
    }

    /**
     * Empty body: a failed common-message query produces no event.
     */
    @Override
    public void onQueryFail(int result) {

    }

    @Override
    public void onQuerySecurityFail(int result) {

    }

    @Override
    public void onLatestMessage(List<MessageLast> lastList) {
        // Only a non-empty list of latest messages posts a ViewEvent for the current family.
        if (lastList != null && lastList.size() > 0) {
            EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(), 6, "messageLast", 0));

        }
    }

    @Override
    public void onFamilyChanged(List<Family> familyList) {
        MyLogger.kLog().d("familyList:" + familyList);
        // An empty family list sends the user to the family join screen; a non-empty list is only
        // logged.
        if (CollectionUtils.isEmpty(familyList)) {
            FamilyManager.gotoFamilyJoinActivity(this);
        }
    }

    /**
     * 判断导航tab是否为语音tab
     *
     * @return true表示是语音tab，false表示不是
     */
    private boolean isVoiceTab(AppNaviTab tab) {
        // The view id must split on a literal pipe into exactly two parts, the first being "id".
        // Example: "id|VOICE_DEFAULT" is true, while "id|voice_default|x" (three parts) or a null
        // id leaves voiceFilter empty and returns false. Any exception also yields false.
        String voiceFilter = "";
        try {
            String viewId = tab.getViewId();
            if (viewId != null) {
                String[] split = viewId.split("\\|");
                if (split.length == 2 && "id".equals(split[0])) {
                    voiceFilter = split[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return "voice_default".equalsIgnoreCase(voiceFilter);
    }

    /**
     * 是否有语音导航tab。
     *
     * @return true表示有语音tab,false否则
     */
    private boolean hasVoiceNaviTab() {

        // Tabs are loaded for Constant.SOURCE and the current version code. The result is true
        // only when some tab is a voice tab and PhoneUtil.isCN() is true; isCN is checked inside
        // the loop, so when it is false the loop returns false.
        AppNaviTabDao appNaviTabDao = new AppNaviTabDao();
        List<AppNaviTab> appNaviTabList = appNaviTabDao.getNaviTabs(Constant.SOURCE,
                AppTool.getAppVersionCode(getContext()));
        boolean hasSceneNaviTab = false;
        if (!CollectionUtils.isEmpty(appNaviTabList)) {
            for (int i = 0; i < appNaviTabList.size(); i++) {
                AppNaviTab naviTab = appNaviTabList.get(i);
                if (isVoiceTab(naviTab)) {
                    if (PhoneUtil.isCN()) {
                        hasSceneNaviTab = true;
                        break;
                    }
                }
            }
        }
        return hasSceneNaviTab;
    }

    @Override
    public void onShake() {
        MyLogger.kLog().d("摇一摇");
        // Voice is possible only for a signed-in user with isCN true. A shake then counts when
        // voice is enabled, or when background voice is enabled and the app is in the foreground.
        boolean enableVoiceView = UserManager.getInstance(getApplication()).isLogined() &&
                PhoneUtil.isCN();
        boolean enablePhoneShark = false;
        if (enableVoiceView) {
            if (VoiceSettingCache.isVoiceEnabled(getApplication())) {
                enablePhoneShark = true;
            } else if (VoiceSettingCache.isBackgroundVoiceEnabled(getApplication()) && AppTool.isAppOnForeground(getContext())) {
                enablePhoneShark = true;
            }
        }

        // Short-circuit evaluation skips the tab database read when voice is not possible.
        boolean hasVoice = enableVoiceView && hasVoiceNaviTab();

        if (hasVoice && enablePhoneShark) {
            VibratorUtil.setVirbratorInterval(getApplication());
            // With the main activity running, the voice screen opens directly; otherwise the
            // launch screen opens with "is_voice_control" set.
            if (com.zenlavex.homemate.util.ActivityManager.getInstance().isActivityRunning("com.zenlavex.homemate.common.main.MainActivity")) {
                ComponentName componentName = new ComponentName(this, "com.zenlavex.homemate.voice.VoiceActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                // Both branches use request code 0, but different components make them distinct
                // PendingIntents, and FLAG_UPDATE_CURRENT refreshes their extras.
                PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    actionPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            } else {
                ComponentName componentName = new ComponentName(this, "com.zenlavex.homemate.common.launch.LaunchActivity");
                Intent intent = new Intent();
                intent.putExtra("is_voice_control", true);
                intent.setComponent(componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    actionPendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);

                }
            }
        }
    }

    @Override
    public void onTrickHeartbeat(boolean success) {
        MyLogger.kLog().d("firstTrick:" + success);
        // A failed first heartbeat stops KeepLiveManager, tagged with this class's simple name; a
        // success changes nothing.
        if (!success) {
            KeepLiveManager.stop(getContext(), ViCenterService.class.getSimpleName());
        }
    }

    private Handler handler;
    /**
     * Added to the computed delay in onLoginFinish, so a delayed login result waits at least 1000
     * ms.
     */
    private static final int POLLING_INTERVAL = 1000;

    private void initHandler() {
        // Created in onCreate, so the handler uses the main thread's looper and this class's
        // handleMessage as its callback.
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 carries a login result in arg1 and posts the same MainEvent that onLoginFinish
        // posts on its immediate path.
        switch (msg.what) {
            case 1:
                Login365Event login365Event = new Login365Event(msg.arg1);
                EventBus.getDefault().post(new MainEvent(login365Event));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * 确保widget相关的后台服务是运行的
     */
    private void ensureWidgetServices() {
        //启动单品Widget服务
        boolean deviceWidgetRunning = isServiceRunning(ViHomeApplication.context, "com.zenlavex.homemate.common.appwidget.app.DeviceWidgetManageService");
        if (!deviceWidgetRunning) {
            Intent deviceWidgetIntent = new Intent();
            deviceWidgetIntent.setAction("com.zenlavex.homemate.common.appwidget.app.DeviceWidgetManageService");
            deviceWidgetIntent.setPackage(this.getPackageName());
            ServiceLauncher.startService(ViHomeApplication.context, deviceWidgetIntent);
        }
        //启动场景Widget服务
        boolean sceneWidgetRunning = isServiceRunning(ViHomeApplication.context, "com.zenlavex.homemate.common.appwidget.app.SceneWidgetManageService");
        if (!sceneWidgetRunning) {
            Intent sceneWidgetIntent = new Intent();
            sceneWidgetIntent.setAction("com.zenlavex.homemate.common.appwidget.app.SceneWidgetManageService");
            sceneWidgetIntent.setPackage(this.getPackageName());
            ServiceLauncher.startService(ViHomeApplication.context, sceneWidgetIntent);
        }
        //启动安防Widget服务
        boolean securityWidgetRunning = isServiceRunning(ViHomeApplication.context, "com.zenlavex.homemate.common.appwidget.app.SecurityWidgetManageService");
        if (!securityWidgetRunning) {
            Intent securityWidgetIntent = new Intent();
            securityWidgetIntent.setAction("com.zenlavex.homemate.common.appwidget.app.SecurityWidgetManageService");
            securityWidgetIntent.setPackage(this.getPackageName());
            ServiceLauncher.startService(ViHomeApplication.context, securityWidgetIntent);
        }
        //启动单个设备Widget服务
        boolean singleDeviceWidgetRunning = isServiceRunning(ViHomeApplication.context, "com.zenlavex.homemate.common.appwidget.app.SingleDeviceWidgetManageService");
        if (!singleDeviceWidgetRunning) {
            Intent singleDeviceWidgetIntent = new Intent();
            singleDeviceWidgetIntent.setAction("com.zenlavex.homemate.common.appwidget.app.SingleDeviceWidgetManageService");
            singleDeviceWidgetIntent.setPackage(this.getPackageName());
            ServiceLauncher.startService(ViHomeApplication.context, singleDeviceWidgetIntent);
        }
    }
}
