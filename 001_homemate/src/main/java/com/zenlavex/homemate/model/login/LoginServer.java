/*
 * Logs a user in to the server, then loads that user's family data. loginServer records a DOING
 * state and snapshots the local families and device binds. If the user is already logged in and
 * the socket is connected, it logs in directly; otherwise it first requests a server key. A
 * successful login leads to a family query and a choice of the current family, followed by a bind
 * query and a LoadServer load; onLoadServerFinish reports the result and marks the state DONE.
 * Callbacks call onLoginServerListener without a null check, so setOnLoginServerListener must run
 * before loginServer.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.constant.HomeMateActionState;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.OnRequestServerKeyListener;
import com.zenlavex.homemate.model.base.RequestKeyX;
import com.zenlavex.homemate.model.family.CheckFamilyChange;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.family.QueryUserGatewayBind;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆服务器
 */
public class LoginServer implements OnLoadServerListener, OnRequestServerKeyListener,
        QueryUserGatewayBind.OnQueryUserGatewayBindListener {

    private Context context;
    /**
     * Obtained once in the constructor; this object registers as its listener before each key
     * request and unregisters on the result or on cancel.
     */
    private RequestKeyX requestKeyX;

    /**
     * Holds the ClientLogin of the latest attempt so cancelClientLogin can reach it; each call to
     * clientLogin replaces it.
     */
    private ClientLogin clientLogin;

    private OnLoginServerListener onLoginServerListener;
    /**
     * 登陆服务器的结果
     */
    private int clientLoginResult = -1;
    /**
     * Kept from the last loginServer call; key request, login, current-family choice and the
     * reloadAllUserData check all read it.
     */
    private LoginParam loginParam;

    /**
     * The query helpers and the loader are created lazily and reused across login attempts.
     */
    private QueryFamilys mQueryFamilys;
    private QueryHubOnlineStatus mQueryHubOnlineStatus;
    private QueryUserGatewayBind mQueryUserGatewayBind;
    private LoadServer loadServer;
    /**
     * 登陆开始时间
     */
    private long loginStartTime;
    /**
     * 登陆服务器状态
     */
    private volatile HomeMateActionState loginServerState;
    /**
     * 登录失败后是否重新请求服务器密钥
     */
    private volatile boolean isRequestKeyAfterLoginFail;
    /**
     * 上次的家庭列表
     */
    private List<Family> mLastFamilies;
    /**
     * Family list from the last successful family query; handleUserGatewayBind writes it back when
     * the current family is reset.
     */
    private List<Family> mNewFamilies;
    /**
     * 本地所有家庭列表
     */
    private List<Family> mLocalAllFamilies;
    /**
     * 本地所有设备绑定数据
     */
    private List<UserGatewayBind> mLocalUserGatewayBinds;

    public LoginServer(Context context) {
        this.context = context;
        requestKeyX = RequestKeyX.getInstance(context);
    }

    public void loginServer(LoginParam loginParam) {
        // Marks the attempt in progress under the lock so isLoginServerFinish returns false until
        // a terminal callback or cancelLoginServer changes the state.
        synchronized (this) {
            loginServerState = HomeMateActionState.DOING;
        }
        this.loginParam = loginParam;
        MyLogger.kLog().d("Start to login server." + loginParam);
        loginStartTime = System.currentTimeMillis();
        // Resets the result so getClientLoginResult reports -1 until this attempt resolves.
        clientLoginResult = -1;
        if (mLastFamilies != null) {
            mLastFamilies.clear();
        }

        if (mLocalAllFamilies != null) {
            mLocalAllFamilies.clear();
        }
        // Snapshot taken before any server data arrives; getFamilyFromOtherAccount and
        // handleUserGatewayBind compare server data against it.
        mLocalAllFamilies = FamilyDao.getInstance().getAllFamilies();
        mLocalUserGatewayBinds = UserGatewayBindDao.getInstance().getAllUserGatewayBinds();

        // Fast path tries the login with the current key; setting the flag allows a single
        // fallback to a key request if that login fails.
        if (isLoginFirst()) {
            MyLogger.kLog().i("User is login success and socket is connected,do search family action.");
            isRequestKeyAfterLoginFail = true;
            clientLogin(loginParam);
        } else {
            MyLogger.kLog().w("User is not login or socket is disconnect,do request server key action.");
            // With the flag cleared by requestServerkey, a login failure after this key request is
            // reported as final.
            requestServerkey();
        }
    }

    /**
     * 用户已经登录了,Socket也是连接的
     *
     * @return
     */
    private boolean isLoginFirst() {
        // All three must hold: a login marked successful, a connected socket and a cached user id.
        return UserManager.getInstance(context).isLoginSuccess()
                && MinaSocket.isServerConnected()
                && !TextUtils.isEmpty(UserCache.getCurrentUserId(context));
    }

    private void requestServerkey() {
        // Clearing the flag here means a login failure triggers at most one key request per
        // attempt: fast-path login fails, key is requested, and a second failure ends the attempt.
        isRequestKeyAfterLoginFail = false;
        requestKeyX.addRequestServerKeyListener(this);
        requestKeyX.requestServerKey(loginParam.userName, false);
    }

    /**
     * 离线数据加载结果回调
     *
     * @param deviceIds
     * @param result
     */
    @Override
    public final void onLoadServerFinish(List<String> deviceIds, int result) {
        // Final step of the success path, reached after the family and bind queries have triggered
        // loadServerData.
        showLoginServerCostTimeLog();
        onLoginServerListener.onLoadServerResult(result);
        // Unregistering stops later results from the shared LoadServer from reaching this object.
        loadServer.removeListener(this);
        synchronized (this) {
            loginServerState = HomeMateActionState.DONE;
        }
    }

    /**
     * 请求服务器密钥结果回调
     *
     * @param userName
     * @param result   0为成功
     */
    @Override
    public final void onServerKeyResult(String action, int result) {
        MyLogger.kLog().d("key:" + action + ",result:" + result);
        // Unregisters before acting so one key result drives the flow only once.
        requestKeyX.removeRequestServerKeyListener(this);
        if (result == 0) {
            clientLogin(loginParam);
        } else {
            synchronized (this) {
                loginServerState = HomeMateActionState.DONE;
            }
            showLoginServerCostTimeLog();
            // Stores the key failure code so getClientLoginResult returns it instead of -1.
            clientLoginResult = result;
            onLoginServerListener.onLoginServerFail(result);
        }
    }

    /**
     * 登陆服务器
     *
     * @param loginParam
     */
    private void clientLogin(LoginParam loginParam) {
        // A fresh anonymous ClientLogin is built for each attempt, and its callback routes the
        // result into processLoginServer.
        clientLogin = new ClientLogin(context) {

            @Override
            public void onLoginServerResult(String uid, int result) {
                // Before handling the result, cancels the login and any family or hub-status query
                // still pending from an earlier round, so only this result advances the flow.
                cancelClientLogin();
                processLoginServer(uid, result);
            }
        };
        clientLogin.login(loginParam);
    }

    /**
     * 处理登陆返回结果
     *
     * @param uid
     * @param result
     */
    private void processLoginServer(String uid, int result) {
        MyLogger.kLog().d("userId:" + uid + ",result:" + result);
        // Any code other than NET_DISCONNECT, including 0, is rewritten to NET_DISCONNECT when the
        // network is off; for example, a result of 0 with no network takes the failure branch with
        // NET_DISCONNECT.
        if (result != ErrorCode.NET_DISCONNECT && !NetUtil.isNetworkEnable(context)) {
            result = ErrorCode.NET_DISCONNECT;
        }
        // On success the caller is told first, then the family query continues the chain toward
        // the data load.
        if (result == 0) {
            clientLoginResult = result;
            onLoginServerListener.onLoginServerSuccess(uid);
            queryFamilies(uid);
        } else {
            //网络不可用时不需要请求服务器密钥了
            if (isRequestKeyAfterLoginFail && result != ErrorCode.NET_DISCONNECT) {
                isRequestKeyAfterLoginFail = false;
                requestServerkey();
            } else {
                isRequestKeyAfterLoginFail = false;
                synchronized (this) {
                    loginServerState = HomeMateActionState.DONE;
                }
                clientLoginResult = result;
                showLoginServerCostTimeLog();
                onLoginServerListener.onLoginServerFail(result);
                // loadServer is null until a load has started, so a failure before the first load
                // only reports.
                if (loadServer != null) {
                    loadServer.cancelQueryData();
                }
            }
        }
    }

    /**
     * 查询家庭
     *
     * @param uid
     */
    private void queryFamilies(String uid) {
        if (mQueryFamilys == null) {
            // The anonymous query is built once and reused; every result arrives through
            // onQueryFamilysResult.
            mQueryFamilys = new QueryFamilys() {
                /**
                 * 查询家庭结果回调
                 * @param baseEvent {@link QueryFamilyEvent}
                 */
                @Override
                public void onQueryFamilysResult(BaseEvent baseEvent) {
                    stopProcessResult();
                    // Events of any other type are ignored, and the flow does not continue past
                    // this point.
                    if (baseEvent instanceof QueryFamilyEvent) {
                        processFamily((QueryFamilyEvent) baseEvent);
                    }
                }
            };
        }
        // Families stored for uid before the query; processFamily and delFamilies compare them
        // with the server list.
        mLastFamilies = FamilyDao.getInstance().getFamilies(uid);
        mQueryFamilys.queryFamilys(uid, 0);
    }

    /**
     * 处理家庭返回结果
     *
     * @param event
     */
    private void processFamily(QueryFamilyEvent event) {
        //登录账号
        String loginUserId;
        // On a failed query the user id falls back to the cached one, and mNewFamilies keeps its
        // previous value.
        if (event.isSuccess()) {
            loginUserId = event.getUserId();
            mNewFamilies = event.getFamilyList();//新的家庭列表
        } else {
            loginUserId = UserCache.getCurrentUserId(context);
        }
        // Read before saveFamilyId below overwrites it, so noticeFamilyChange compares the old and
        // new ids.
        String lastFamilyId = FamilyManager.getFamilyId(loginUserId);//上次的家庭ID
        String currentFamilyId = getCurrentFamilyId(loginUserId, event);//获取当前家庭ID
        List<Family> lastFamilies = mLastFamilies;//上次的家庭列表
        List<Family> currentFamilies = event.getFamilyList();//当前的家庭列表
        if (!TextUtils.isEmpty(currentFamilyId)) {
            //有ID才开启网关状态查询
            if (event.isSuccess()) {
                // Hub status and family cleanup run only when the server list came back, because
                // after a failure the current id comes from local data.
                queryHubOnlineStatus(currentFamilyId);
                delFamilies(loginUserId, currentFamilies);
            }
            FamilyManager.saveFamilyId(loginUserId, currentFamilyId);
            FamilyManager.saveCurrentFamilyId(currentFamilyId);
            // A full reload wipes the current family's data and rewrites the stored family list
            // from the event.
            if (loginParam != null && loginParam.reloadAllUserData) {
                FamilyManager.delFamilyAllData(context, currentFamilyId);
                FamilyDao.getInstance().updateListData(loginUserId, event.getFamilyList());
            }
            //查询家庭有绑定关系
            queryFamilyDeviceBind(loginUserId, currentFamilyId);
        } else {
            MyLogger.kLog().e("Could not get current familyId,callback now.");
            // Without a family id the attempt ends here, and the event's result is reported as the
            // load result without loading any data.
            CheckFamilyChange.noticeFamilyChanged(loginUserId);
            synchronized (this) {
                loginServerState = HomeMateActionState.DONE;
            }
            onLoginServerListener.onLoadServerResult(event.getResult());
        }
        if (event.isSuccess()) {
            // Runs after the new id has been saved but uses the ids and lists captured above.
            noticeFamilyChange(lastFamilyId, currentFamilyId, lastFamilies, currentFamilies);
        }
    }

    /**
     * 通过家庭ID判断家庭是否有变化
     *
     * @param lastFamilyId
     * @param currentFamilyId
     * @param lastFamilies
     * @param currentFamilies
     */
    private void noticeFamilyChange(String lastFamilyId, String currentFamilyId,
                                    List<Family> lastFamilies, List<Family> currentFamilies) {
        // Assumed changed unless both lists are non-empty, the ids match, and both matching
        // entries are found with equal creator, userType and isAdmin; for example, same id with a
        // different isAdmin still posts the refresh.
        boolean familyChange = true;
        if (CollectionUtils.isNotEmpty(lastFamilies)
                && CollectionUtils.isNotEmpty(currentFamilies)
                && StringUtil.isEqual(lastFamilyId, currentFamilyId)) {
            Family lastFamily = null;
            Family currentFamily = null;
            for (Family family : lastFamilies) {
                String familyId = family.getFamilyId();
                if (StringUtil.isEqual(lastFamilyId, familyId)) {
                    lastFamily = family;
                    break;
                }
            }
            for (Family family : currentFamilies) {
                String familyId = family.getFamilyId();
                if (StringUtil.isEqual(currentFamilyId, familyId)) {
                    currentFamily = family;
                    break;
                }
            }
            if (lastFamily != null && currentFamily != null) {
                if (StringUtil.isEqual(lastFamily.getCreator(), currentFamily.getCreator()) &&
                        lastFamily.getUserType() == currentFamily.getUserType() &&
                        lastFamily.getIsAdmin() == currentFamily.getIsAdmin()) {
                    familyChange = false;
                }
            }
        }
        MyLogger.kLog().d("noticeFamilyChanged:" + familyChange);
        if (familyChange) {
            //家庭变化
            EventBus.getDefault().post(new HomeViewRefreshEvent(2));
        }
    }

    /**
     * 查询网关状态
     *
     * @param familyId
     */
    private void queryHubOnlineStatus(String familyId) {
        // Created on first use and reused for later families.
        if (mQueryHubOnlineStatus == null) {
            mQueryHubOnlineStatus = new QueryHubOnlineStatus();
        }
        mQueryHubOnlineStatus.queryHubOnlineStatue(familyId);
    }

    /**
     * 获取当前家庭ID
     *
     * @param loginUserId
     * @param event
     * @return
     */
    private String getCurrentFamilyId(String loginUserId, QueryFamilyEvent event) {
        // Preferred id in order: loginParam.familyId, the id saved for loginUserId, then the id
        // saved for loginParam.userName.
        String familyId = null;
        if (loginParam != null) {
            familyId = loginParam.familyId;
        }
        if (TextUtils.isEmpty(familyId)) {
            familyId = FamilyManager.getFamilyId(loginUserId);
        }
        if (TextUtils.isEmpty(familyId)) {
            MyLogger.kLog().w("Could not get familyId by " + loginUserId + ",try use " + loginParam.userName);
            familyId = FamilyManager.getFamilyId(loginParam.userName);
        }
        MyLogger.kLog().d("userId:" + loginUserId + ",lastFamilyId:" + familyId);
        String currentFamilyId;
        // Success: keep the preferred id if the server list contains it, otherwise take the first
        // server family; for example, preferred B with server list [A, B] gives B, and preferred C
        // gives A. An empty server list gives null.
        if (event.isSuccess()) {
            //查询家庭成功
            List<Family> families = event.getFamilyList();
            currentFamilyId = null;
            if (CollectionUtils.isNotEmpty(families)) {
                if (!TextUtils.isEmpty(familyId)) {
                    //使用存储的家庭ID
                    for (Family family : families) {
                        if (familyId.equals(family.getFamilyId())) {
                            currentFamilyId = familyId;
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(currentFamilyId)) {
                    Family family = families.get(0);
                    currentFamilyId = family.getFamilyId();
                }
            }
        } else {
            //查询家庭失败
            List<Family> families = FamilyDao.getInstance().getFamilies(loginUserId);
            // Failure: the first locally stored family of the user replaces the preferred id; the
            // preferred id is used only when no local family exists.
            if (CollectionUtils.isNotEmpty(families)) {
                //使用本地第一个家庭ID
                familyId = families.get(0).getFamilyId();
            }

            currentFamilyId = familyId;
        }
        return currentFamilyId;
    }

    /**
     * 删除被移除的家庭或属于其他账号的家庭，并更新家庭列表
     *
     * @param userId
     * @param familyIds 新的家庭列表
     */
    private void delFamilies(String userId, List<Family> familyIds) {
        // Combines families missing from the user's previous list with local families that share
        // an id but belong to another user.
        List<Family> delFamilies = getDeleteFamily(mLastFamilies, familyIds);
        delFamilies.addAll(getFamilyFromOtherAccount(mLocalAllFamilies, familyIds));
        if (CollectionUtils.isNotEmpty(delFamilies)) {
            List<String> families = new ArrayList<>();
            String familyId;
            for (Family family : delFamilies) {
                familyId = family.getFamilyId();
                // Deduplicates by id, so delFamilyAllData runs once per family even when both
                // checks pick the same id.
                if (!families.contains(familyId)) {
                    families.add(familyId);
                    FamilyManager.delFamilyAllData(context, familyId);
                }
            }
        }

        // The stored family list is replaced with the server list whether or not anything was
        // deleted.
        FamilyDao.getInstance().updateListData(userId, familyIds);
    }

    /**
     * 要删除的家庭
     *
     * @param lastFamilies
     * @param newFamilies
     * @return
     */
    private List<Family> getDeleteFamily(List<Family> lastFamilies, List<Family> newFamilies) {
        // Keeps each old family whose id is absent from the new list; for example, old [A, B] and
        // new [B, C] gives [A].
        List<Family> needDelFamilies = new ArrayList<>();
        for (Family oldFamily : lastFamilies) {
            MyLogger.kLog().d("oldFamily:" + oldFamily);
            String familyId = oldFamily.getFamilyId();
            boolean needDel = true;
            for (Family family : newFamilies) {
                MyLogger.kLog().d("curFamily:" + family);
                if (familyId.equals(family.getFamilyId())) {
                    needDel = false;
                    break;
                }
            }
            if (needDel) {
                MyLogger.kLog().w("Delete " + oldFamily);
                needDelFamilies.add(oldFamily);
            }
        }
        return needDelFamilies;
    }


    /**
     * 查询本地数据库家庭，familyId与新家庭相同但属于其他账号的家庭需删除
     *
     * @param allFamilies
     * @param newFamilies
     * @return
     */
    private List<Family> getFamilyFromOtherAccount(List<Family> allFamilies, List<Family> newFamilies) {
        // Picks local families whose id matches a new family but whose user id differs; for
        // example, local F owned by U1 against new F for U2 selects the local F. One entry can be
        // added more than once, and delFamilies removes the duplicates.
        List<Family> needDeleteOtherFamilies = new ArrayList<Family>();

        if (CollectionUtils.isNotEmpty(newFamilies)) {
            for (Family newFamily : newFamilies) {
                String familyId = newFamily.getFamilyId();

                for (Family family : allFamilies) {
                    if (StringUtil.isEqual(familyId, family.getFamilyId()) && !StringUtil.isEqual(newFamily.getUserid(), family.getUserid())) {
                        MyLogger.kLog().w("Need to delete family:" + family);
                        needDeleteOtherFamilies.add(family);
                    }
                }
            }
        }
        return needDeleteOtherFamilies;
    }

    /**
     * 加载服务器离线数据
     *
     * @param uid
     * @param familyId
     */
    private void loadServerData(String uid, String familyId) {
        MyLogger.kLog().d("Start to load server data.");
        // LoadServer is taken from getInstance and cached in the field, so cancelLoad and the
        // failure path can reach it.
        if (loadServer == null) {
            loadServer = LoadServer.getInstance(context);
        }
        // Cancels any query already running on the loader before registering this listener and
        // starting the load for the given family.
        loadServer.cancelQueryData();
        loadServer.addOnLoadServerListener(this);
        LoadParam loadParam = LoadParam.getLoadServerParam(context, uid, familyId);
        loadServer.loadServer(loadParam);
    }

    /**
     * 取消请求服务器key
     */
    private void cancelRequestKey() {
        // After unregistering, a key result that arrives later no longer reaches
        // onServerKeyResult.
        requestKeyX.removeRequestServerKeyListener(this);
    }

    /**
     * 取消登陆服务器
     */
    private void cancelClientLogin() {
        if (mQueryFamilys != null) {
            mQueryFamilys.stopProcessResult();
        }
        if (clientLogin != null) {
            clientLogin.cancelLogin();
        }
        if (mQueryHubOnlineStatus != null) {
            mQueryHubOnlineStatus.stopProcessResult();
        }
    }

    /**
     * 取消加载服务器数据
     */
    private void cancelLoad() {
        // The listener is removed before cancelling, so onLoadServerFinish is not reached for this
        // load.
        if (loadServer != null) {
            loadServer.removeListener(this);
            loadServer.cancelQueryData();
        }
        BaseRequest.stopRequests(mQueryFamilys, mQueryHubOnlineStatus, mQueryUserGatewayBind);
    }

    /**
     * 取消登陆服务器
     */
    public void cancelLoginServer() {
        MyLogger.kLog().w("");
        // Undoes every stage of the flow, key, login, queries and load, then sets IDLE, which
        // isLoginServerFinish counts as finished.
        cancelRequestKey();
        cancelClientLogin();
        cancelLoad();
        BaseRequest.stopRequests(mQueryFamilys, mQueryHubOnlineStatus, mQueryUserGatewayBind);
        synchronized (this) {
            loginServerState = HomeMateActionState.IDLE;
        }
    }

    /**
     * 显示登录服务器的耗时
     */
    private void showLoginServerCostTimeLog() {
        // Elapsed milliseconds since the last loginServer call.
        long costTimes = System.currentTimeMillis() - loginStartTime;
        MyLogger.kLog().i("Login server cost " + costTimes + "ms");
    }

    /**
     * 获取登录服务器的结果
     *
     * @return 0为成功，-1为未得到结果
     */
    public int getClientLoginResult() {
        // -1 while pending or after a cancel before any result, 0 after a successful login,
        // otherwise the failure code from the key request or the login.
        return clientLoginResult;
    }

    /**
     * 登陆服务器是否完成
     *
     * @return
     */
    public boolean isLoginServerFinish() {
        MyLogger.kLog().d("loginServerState:" + loginServerState);
        // Both IDLE and DONE count as finished, as does the initial null before any login; only
        // DOING counts as not finished.
        return loginServerState != HomeMateActionState.DOING;
    }

    /**
     * 登陆服务器监听器
     *
     * @param onLoginServerListener {@link OnLoginServerListener}
     */
    public void setOnLoginServerListener(
            OnLoginServerListener onLoginServerListener) {
        this.onLoginServerListener = onLoginServerListener;
    }

    /**
     * 查询家庭房间设备的绑定关系
     *
     * @param userId    用户ID
     * @param familyId  家庭ID
     */
    private void queryFamilyDeviceBind(String userId, String familyId) {
        if (mQueryUserGatewayBind == null) {
            // The listener is registered once, at creation, so later queries reuse it.
            mQueryUserGatewayBind = new QueryUserGatewayBind();
            mQueryUserGatewayBind.setOnQueryUserGatewayBindListener(this);
        }
        mQueryUserGatewayBind.query(userId, familyId);
    }

    @Override
    public void onQueryUserGatewayBind(final int result, String queriedFamilyId, final List<UserGatewayBind> newUserGatewayBinds) {
        // On success the bind reconciliation runs on a pool worker before the load; on failure the
        // load starts directly on the callback thread. Both paths read the user and family ids
        // cached earlier, including the family id that processFamily saved.
        if (result == 0) {
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    handleUserGatewayBind(newUserGatewayBinds);
                    String currentUserId = UserCache.getCurrentUserId(context);
                    String familyId = FamilyManager.getCurrentFamilyId();
                    loadServerData(currentUserId, familyId);
                }
            });
        } else {
            String currentUserId = UserCache.getCurrentUserId(context);
            String familyId = FamilyManager.getCurrentFamilyId();
            loadServerData(currentUserId, familyId);
        }
    }

    /**
     * 处理家庭房间设备绑定关系
     *
     * @param newUserGatewayBinds
     */
    private void handleUserGatewayBind(List<UserGatewayBind> newUserGatewayBinds) {

        // Current family id as saved by processFamily; binds are reconciled against it.
        String center = FamilyManager.getCurrentFamilyId();

        ArrayList<UserGatewayBind> tmpUserGatewayBinds = new ArrayList<>();
        // Keeps only the snapshot binds that belong to the current family.
        if (CollectionUtils.isNotEmpty(mLocalUserGatewayBinds)) {
            for (UserGatewayBind localUserGatewayBind : mLocalUserGatewayBinds) {
                if (StringUtil.isEqual(localUserGatewayBind.getFamilyId(), center)) {
                    tmpUserGatewayBinds.add(localUserGatewayBind);
                }
            }
        }
        ArrayList<UserGatewayBind> localUserGatewayBinds = tmpUserGatewayBinds;
        //需要删除的UID
        List<String> deleteUids = new ArrayList<>();
        //设备更换了家庭，导致家庭只需要重置：1、仅自己家庭改变（重置），2、其他账号家庭改变（重置）
        List<String> resetFamilyIds = new ArrayList<>();
        boolean containUid;

        //把本地家庭的uid数据和新的家庭uid数据对比，无则删除本地的uid
        boolean newUserGatewayBindIsEmpty = CollectionUtils.isEmpty(newUserGatewayBinds);
        // A uid bound locally in the current family but missing from the server list is added to
        // deleteUids; if the server list is empty, every local uid of the family is added.
        for (UserGatewayBind localUserGatewayBind : localUserGatewayBinds) {
            String uid = localUserGatewayBind.getUid();
            containUid = false;
            if (!newUserGatewayBindIsEmpty) {
                for (UserGatewayBind bind : newUserGatewayBinds) {
                    if (StringUtil.isEqual(uid, bind.getUid())) {
                        containUid = true;
                        break;
                    }
                }
            }

            if (!containUid) {
                deleteUids.add(uid);
            }
        }

        boolean mLocalUserGatewayBindsIsEmpty = CollectionUtils.isEmpty(mLocalUserGatewayBinds);

        //要删除的uid在本地其他家庭中时，重置那些家庭
        if (!newUserGatewayBindIsEmpty && CollectionUtils.isNotEmpty(deleteUids)) {
            String uid, localFamilyId;
            for (UserGatewayBind localGatewayBind : mLocalUserGatewayBinds) {
                uid = localGatewayBind.getUid();
                localFamilyId = localGatewayBind.getFamilyId();
                if (deleteUids.contains(uid) && !StringUtil.isEqual(localFamilyId, center)) {
                    resetFamilyIds.add(localFamilyId);
                }
            }
        }

        //本地的需要删除的uid有可能已经属于其他家庭了
        if (!mLocalUserGatewayBindsIsEmpty && !newUserGatewayBindIsEmpty) {
            String uid, newFamilyId;
            // For each server bind whose family is not yet marked, marks that family if the same
            // uid is bound locally under a different family; for example, uid X in local F1 and
            // server F2 marks F2. The current family can be marked this way.
            for (UserGatewayBind gatewayBind : newUserGatewayBinds) {
                newFamilyId = gatewayBind.getFamilyId();
                if (resetFamilyIds.contains(newFamilyId)) {
                    continue;
                }
                uid = gatewayBind.getUid();
                containUid = false;
                for (UserGatewayBind localGatewayBind : mLocalUserGatewayBinds) {
                    if (StringUtil.isEqual(uid, localGatewayBind.getUid()) && !StringUtil.isEqual(newFamilyId, localGatewayBind.getFamilyId())) {
                        containUid = true;
                        break;
                    }
                }
                //uid冲突了，需要重置该家庭
                if (containUid) {
                    resetFamilyIds.add(newFamilyId);
                }
            }

            //设备转移家庭,需要退出其他家庭，只保留本家庭下的设备数据
            if (CollectionUtils.isNotEmpty(resetFamilyIds)) {
                // A family can appear more than once in resetFamilyIds, and each entry gets its
                // own delFamilyAllData call.
                for (String rFamilyId : resetFamilyIds) {
                    //默认使用彻底重置
                    FamilyManager.delFamilyAllData(context, rFamilyId);
                    // When the current family is reset, the user's family list is written back
                    // from mNewFamilies, the last server list.
                    if (StringUtil.isEqual(rFamilyId, center)) {
                        FamilyDao.getInstance().updateListData(UserCache.getCurrentUserId(context), mNewFamilies);
                    }
                }
            }
        }
        MyLogger.kLog().d("newUserGatewayBinds:" + newUserGatewayBinds);
        MyLogger.kLog().d("localUserGatewayBinds:" + localUserGatewayBinds);
        MyLogger.kLog().d("mLocalUserGatewayBinds:" + mLocalUserGatewayBinds);
        // deleteUids only picks which families to reset and is logged here; no uid is deleted by
        // this method.
        MyLogger.kLog().w("Need delete uids " + deleteUids);
        MyLogger.kLog().w("Need reset families " + resetFamilyIds);
    }
}
