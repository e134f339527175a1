/*
 * Opens or closes a device search for a family by sending a device-search command with an "open"
 * or "close" order, then reports the outcome through the overridable onOpened, onClosed and
 * onError hooks. The isOpen flag is set before each command is sent and read when the reply event
 * (cmd 5) arrives, so the last open or close call made before a reply decides which hook runs. The
 * familyId field is shared by the open, close and API-close paths, and stopSearch only sends a
 * command when it is non-empty. Async failures are reposted as a cmd 5 DeviceSearchEvent so they
 * reach the same handler as real replies.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeviceSearchEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public class DeviceSearch extends BaseRequest {
    private static final String TAG = DeviceSearch.class.getSimpleName();
    private Context mContext;
    /**
     * 标记当前是否处于开启状态.
     */
    private volatile boolean isOpen = false;
    /**
     * 取消搜索设备时的familyId
     */
    private volatile String familyId;

    /**
     * Stores the family id up front so that stopSearch can send a close even if no open was issued
     * through this object.
     */
    public DeviceSearch(Context context, String familyId) {
        mContext = context;
        this.familyId = familyId;
    }

    /**
     * 开启设备搜索
     *
     * @param familyId familyId
     */
    public void startDeviceSearch(String familyId, boolean isSmartWifi) {
        // Delegates with -1 as the duration, the same value both close paths pass to request.
        startDeviceSearch(familyId, -1, isSmartWifi);
    }

    /**
     * @param familyId
     * @param seconds
     * @param isSmartWifi
     */
    public void startDeviceSearch(String familyId, int seconds, boolean isSmartWifi) {
        // The flag is set before sending so that a successful reply is reported as onOpened rather
        // than onClosed.
        isOpen = true;
        this.familyId = familyId;
        request("open", seconds);
    }

    /**
     * 开关设备搜索
     *
     * @param userName    用户
     * @param familyId    家庭Id
     * @param isOpen      true：打开 false：关闭
     * @param isSmartWifi
     */
    public void deviceSearchInterface(String userName, String familyId, boolean isOpen, boolean isSmartWifi) {
        // The open branch takes its user name from the caller, not from UserCache, and sends the
        // command without setting a RequestConfig.
        if (isOpen) {
            this.isOpen = true;
            this.familyId = familyId;
            if (NetUtil.isNetworkEnable(mContext)) {
                Command command = CommandFactory.createDeviceSearchCommand(mContext, familyId, userName, "open",
                        -1);
                doRequestAsync(mContext, this, command);
            } else {
                // Without a network no command is sent and onError gets NET_DISCONNECT directly.
                onError(ErrorCode.NET_DISCONNECT);
            }
        } else {
            stopSearch();
        }
    }

    /**
     * @param order
     * @param duration 搜索时长
     */
    private void request(String order, int duration) {
        // Builds the command with the cached current user name and the stored familyId, and
        // attaches the config from RequestConfig.getOnlyRemoteConfig(); with no network it calls
        // onError(NET_DISCONNECT) and sends nothing.
        if (NetUtil.isNetworkEnable(mContext)) {
            MyLogger.commLog().i("request()-registerEvent DeviceSearchEvent");
            String userName = UserCache.getCurrentUserName(mContext);
            Command command = CommandFactory.createDeviceSearchCommand(mContext, familyId, userName, order,
                    duration);
            command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
            doRequestAsync(mContext, this, command);
        } else {
            onError(ErrorCode.NET_DISCONNECT);
        }
    }


    /**
     * 关闭设备搜索.
     */
    public void stopSearch() {
        isOpen = false;
        // With an empty familyId no close command is sent; the object only calls unregisterEvent
        // and stopRequest, so onClosed is not called on this path.
        if (!StringUtil.isEmpty(familyId)) {
            request("close", -1);
        } else {
            unregisterEvent(this);
            stopRequest();
        }
    }

    /**
     * Unlike stopSearch, this always sends a close order, whatever familyId it is given.
     */
    public void stopSearchByApi(String familyId) {
        this.familyId = familyId;
        isOpen = false;
        request("close", -1);
    }

    public final void onEventMainThread(DeviceSearchEvent event) {
        long serial = event.getSerial();
        // Only replies with cmd 5 whose serial passes needProcess are handled; anything else is
        // just logged with the tracked serials.
        if (needProcess(serial) && event.getCmd() == 5) {
            unregisterEvent(this);
            MyLogger.commLog().w("onEventMainThread()-unregisterEvent DeviceSearchEvent");
            // When isUpdateData returns true the handler stops here, after unregistering but
            // before stopRequest, the hooks and the listener.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            final int result = event.getResult();
            MyLogger.commLog().d("onEventMainThread( " + result + ")-isOpen:" + isOpen);
            // A result of 0 is success; any other code, including one reposted by
            // onAsyncException, goes to onError unchanged.
            if (result == 0) {
                if (isOpen) {
                    onOpened();
                } else {
                    onClosed();
                }
            } else {
                onError(result);
            }

            // The listener receives every handled reply, successful or not, after the hook has
            // run.
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty hooks are meant to be overridden by callers, for example in an anonymous subclass.
     */
    public void onOpened() {
    }

    public void onClosed() {
    }

    public void onError(int result) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode);
        // Reposting with cmd 5 and the original serial sends the failure through
        // onEventMainThread, where errorCode becomes the result passed to onError.
        EventBus.getDefault().post(new DeviceSearchEvent(5, serial, uid, errorCode));
    }

}
