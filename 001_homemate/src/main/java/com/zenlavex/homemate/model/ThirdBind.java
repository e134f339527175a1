package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.event.ThirdBindEvent;

import de.greenrobot.event.EventBus;

/**
 * 第三方帐号绑定
 */
public abstract class ThirdBind extends BaseRequest {

    private Context context;
    private ThirdAccountDao thirdAccountDao;
    private volatile String userId;
    private volatile String mThirdUserName;
    private volatile String thirdId;
    private volatile String token;
    private volatile int registerType;
    private volatile String file;
    private String phone;

    /**
     * Initialization
     *
     * @param context The context
     */
    public ThirdBind(Context context) {
        this.context = context;
        thirdAccountDao = new ThirdAccountDao();
    }

    /**
     * 开始绑定
     * Start to bind
     *
     * @param userId        The user's userId
     * @param mThirdUserName  The third user name
     * @param thirdId       The third party user's id
     * @param token         The thirdId user's token
     * @param registerType  The thirdId user's registerType
     * @param file          The file of the portrait
     * @param phone The phone of the third party phone
     */
    public void startBind(String userId, String mThirdUserName, String thirdId, String token, int registerType, String file, String phone) {
        // Stored first because doBind builds the command from these fields.
        this.userId = userId;
        this.mThirdUserName = mThirdUserName;
        this.thirdId = thirdId;
        this.token = token;
        this.registerType = registerType;
        this.file = file;
        this.phone = phone;
        doBind();
    }

    /**
     * 取消绑定请求
     * Cancel the bind request
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 开始绑定
     * Start to bind
     */
    private void doBind() {
        Command cmd = CommandFactory.createThirdBindCommand(mContext, userId, mThirdUserName, thirdId, token, registerType, file, phone);
        cmd.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 绑定结果回调
     * Bind result callback
     *
     * @param result The result
     */
    public abstract void onBindResult(int result);

    /**
     * 绑定事件
     * Bind event
     *
     * @param event The bind event
     */
    public final void onEventMainThread(ThirdBindEvent event) {
        long reSerial = event.getSerial();
        // Only the reply to this request's serial with cmd 122 is handled.
        if (needProcess(reSerial) && event.getCmd() == 122) {
            stopRequest(reSerial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                // event.thirdAccount is null in events posted by onAsyncException, so it is only
                // read when result is 0.
                thirdAccountDao.delAccountByThirdId(event.thirdAccount.getThirdId());
                thirdAccountDao.insertData(event.thirdAccount);

            }
            // The subclass callback runs before eventDataListener.
            onBindResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorResult) {
        // A null third account marks the failure event; the handler does not read it because the
        // result is non-zero.
        EventBus.getDefault().post(new ThirdBindEvent(122, serial, errorResult, null));
    }

}
