// Stand-in for the Danale camera SDK: a platform session; its calls are answered by DanaleStandIn's data.
package com.danale.video.sdk.platform.entity;

import com.danale.video.comm.entity.AppType;
import com.danale.video.sdk.Danale;
import com.danale.video.sdk.DanaleStandIn;
import com.danale.video.sdk.http.exception.HttpClientException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.constant.AddType;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.danale.video.sdk.platform.result.GetDeviceAddStateResult;
import com.danale.video.sdk.platform.result.GetDeviceOtherInfoResult;

import java.util.ArrayList;
import java.util.List;

public class Session {

    private final String account;

    private Session(String account) {
        this.account = account;
    }

    /** Logs in with a token pair; both must be non-empty. The account is the access token. */
    public static void loginWithTokenAuth(final int requestId, String accessToken, String tokenSecret,
                                          AppType appType, Object arg5, Object arg6,
                                          final PlatformResultHandler handler) {
        final PlatformResult result = new PlatformResult(requestId);
        if (isEmpty(accessToken) || isEmpty(tokenSecret) || appType == null) {
            DanaleStandIn.deliver(new Runnable() {
                @Override
                public void run() {
                    handler.onCommandExecFailure(result, DanaleStandIn.ERROR_BAD_TOKEN);
                }
            });
            return;
        }
        Danale.setSession(new Session(accessToken));
        DanaleStandIn.deliver(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(result);
            }
        });
    }

    public void logout(int requestId, Object arg) {
        if (Danale.getSession() == this) {
            Danale.setSession(null);
        }
    }

    public void addDevice(int requestId, String deviceId, String alias, Object arg, PlatformResultHandler handler) {
        PlatformResult result = new PlatformResult(requestId);
        if (!loggedIn(result, handler)) {
            return;
        }
        int error = 0;
        synchronized (DanaleStandIn.class) {
            String owner = DanaleStandIn.owner(deviceId);
            if (!DanaleStandIn.isKnown(deviceId)) {
                error = DanaleStandIn.ERROR_NO_DEVICE;
            } else if (owner != null && !owner.equals(account)) {
                error = DanaleStandIn.ERROR_ADDED_BY_OTHERS;
            } else {
                DanaleStandIn.setOwner(deviceId, account, alias);
            }
        }
        answer(result, error, handler);
    }

    public void deleteDevice(int requestId, String deviceId, PlatformResultHandler handler) {
        PlatformResult result = new PlatformResult(requestId);
        if (!loggedIn(result, handler)) {
            return;
        }
        int error = 0;
        synchronized (DanaleStandIn.class) {
            if (!DanaleStandIn.isKnown(deviceId)) {
                error = DanaleStandIn.ERROR_NO_DEVICE;
            } else if (!account.equals(DanaleStandIn.owner(deviceId))) {
                error = DanaleStandIn.ERROR_NOT_OWNER;
            } else {
                DanaleStandIn.setOwner(deviceId, null, null);
            }
        }
        answer(result, error, handler);
    }

    /** Add state of deviceIds, page (from 1) of pageSize entries. */
    public void getDeviceAddState(int requestId, List<String> deviceIds, int page, int pageSize,
                                  PlatformResultHandler handler) {
        PlatformResult check = new PlatformResult(requestId);
        if (!loggedIn(check, handler)) {
            return;
        }
        List<DeviceAddState> states = new ArrayList<>();
        int from = Math.max(0, (page - 1) * pageSize);
        int to = Math.min(deviceIds.size(), from + Math.max(0, pageSize));
        for (int i = from; i < to; i++) {
            String id = deviceIds.get(i);
            String owner = DanaleStandIn.owner(id);
            AddType type = owner == null ? AddType.NO_ADDED
                    : owner.equals(account) ? AddType.ADDED_BY_ME : AddType.ADDED_BY_OTHERS;
            states.add(new DeviceAddState(id, type));
        }
        answer(new GetDeviceAddStateResult(requestId, states), 0, handler);
    }

    /** Info of each known camera among deviceIds (unknown ones are left out). */
    public void getDeviceOtherInfo(int requestId, List<String> deviceIds, PlatformResultHandler handler) {
        PlatformResult check = new PlatformResult(requestId);
        if (!loggedIn(check, handler)) {
            return;
        }
        List<DeviceOtherInfo> infos = new ArrayList<>();
        for (String id : deviceIds) {
            if (DanaleStandIn.isKnown(id)) {
                infos.add(new DeviceOtherInfo(id, DanaleStandIn.productCode(id)));
            }
        }
        answer(new GetDeviceOtherInfoResult(requestId, infos), 0, handler);
    }

    private boolean loggedIn(final PlatformResult result, final PlatformResultHandler handler) {
        if (Danale.getSession() == this) {
            return true;
        }
        DanaleStandIn.deliver(new Runnable() {
            @Override
            public void run() {
                handler.onOtherFailure(result,
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        });
        return false;
    }

    private static void answer(final PlatformResult result, final int error, final PlatformResultHandler handler) {
        DanaleStandIn.deliver(new Runnable() {
            @Override
            public void run() {
                if (error == 0) {
                    handler.onSuccess(result);
                } else {
                    handler.onCommandExecFailure(result, error);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
