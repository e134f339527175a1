package com.zenlavex.homemate.model.channel;

/**
 * http请求返回的错误码
 */
public class HttpErrorCode {
    /**
     * SUCCESS is compared with the result status in onSuccess. INVALID_TOKEN is compared with
     * resultCode in onFail.
     */
    public static final int SUCCESS = 0; //成功
    public static final int FAIL = 1; //失败
    public static final int INVALID_TOKEN = 2; //token无效(过期或者未获取到token)
    public static final int DATA_NOT_BIND = 3; //未上传服务器的数据禁止删改.例如未上传服务器的自定义频道
    /**
     * 400 and 408 follow HTTP status numbers, unlike the small codes above.
     */
    public static final int SC_REQUEST_TIMEOUT = 408;  // 408 Request Timeout
    public static final int SC_REQUEST_NETWORK_ERROR= 400;  // 400 network error
}
