/*
 * Serializable set of integer routing codes, whose meanings are given in the field comments,
 * attached to a request. Static factories build the common combinations. compatRequestConfig
 * copies one config onto another, and toString prints each code as a name.
 */
package com.zenlavex.homemate.model.base;

import com.zenlavex.homemate.bo.RequestConf;

import java.io.Serializable;

public class RequestConfig implements Serializable {
    // state: 0 all, 1 local, 2 server
    public int state;
    // type: 0 normal, 1 onlyRequest, 2 requestOnce
    public int type = 0;
    // target: 0 gateway, 1 server
    public int target;

    /*
     * 原始要执行的目标，本地或服务器。
     */
    public int originalTarget;

    public boolean isNoNeedNetwork = false;

    //请求的一些配置参数
    public RequestConf requestConf;

    public static RequestConfig getOnlyLocalConfig() {
        return getOnlyLocalConfig(false);
    }

    /**
     * Server only: state 2, target 1, normal type, network needed.
     */
    public static RequestConfig getOnlyRemoteConfig() {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.state = 2;
        requestConfig.target = 1;
        requestConfig.type = 0;
        requestConfig.isNoNeedNetwork = false;
        return requestConfig;
    }

    /**
     * 仅本地执行
     */
    public static RequestConfig getOnlyLocalConfig(boolean isNoNeedNetwork) {
        // Local only on the gateway: state 1, target 0. isNoNeedNetwork is passed through, and the
        // no-argument overload passes false.
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.state = 1;
        requestConfig.target = 0;
        requestConfig.type = 0;
        requestConfig.isNoNeedNetwork = isNoNeedNetwork;
        return requestConfig;
    }

    /**
     * 可以本地或服务器执行
     */
    public static RequestConfig getAllRequestStateConfig() {
        // state 0 with target 0; isNoNeedNetwork and requestConf keep their defaults of false and
        // null.
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.state = 0;
        requestConfig.target = 0;
        requestConfig.type = 0;
        return requestConfig;
    }

    /**
     * 兼容RequestConfig
     *
     * @param target         要兼容的request
     * @param fromRequest    参考的request
     */
    public static RequestConfig compatRequestConfig(RequestConfig target, RequestConfig fromRequest) {
        // A null source returns target untouched. Otherwise target is changed in place and
        // returned, so the result is the caller's own object. An existing requestConf is kept when
        // the source has none.
        if (fromRequest == null) return target;
        target.state = fromRequest.state;
        target.target = fromRequest.target;
        target.type = fromRequest.type;
        target.target = fromRequest.target;
        target.isNoNeedNetwork = fromRequest.isNoNeedNetwork;
        if (fromRequest.requestConf != null) {
            target.requestConf = fromRequest.requestConf;
        }
        return target;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RequestConfig{");
        // Codes outside the known set print as "unknow-" plus the number; for example, state 5
        // prints "unknow-5".
        sb.append("state=").append(getStateName(state));
        sb.append(", type=").append(getTypeName(type));
        sb.append(", target=").append(getTargetName(target));
        sb.append(", originalTarget=").append(getTargetName(originalTarget));
        sb.append(", isNoNeedNetwork=").append(isNoNeedNetwork);
        sb.append(", requestConf=").append(requestConf);
        sb.append('}');
        return sb.toString();
    }

    private String getStateName(int state) {
        String name;
        switch (state) {
            case 0:
                name = "all";
                break;
            case 1:
                name = "local";
                break;
            case 2:
                name = "server";
                break;
            default:
                name = "unknow-" + state;
                break;
        }
        return name;
    }

    private String getTypeName(int type) {
        String name;
        switch (type) {
            case 0:
                name = "normal";
                break;
            case 1:
                name = "onlyRequest";
                break;
            case 2:
                name = "requestOnce";
                break;
            default:
                name = "unknow-" + type;
                break;
        }
        return name;
    }

    private String getTargetName(int target) {
        String name;
        switch (target) {
            case 0:
                name = "gateway";
                break;
            case 1:
                name = "server";
                break;
            default:
                name = "unknow-" + target;
                break;
        }
        return name;
    }

}
