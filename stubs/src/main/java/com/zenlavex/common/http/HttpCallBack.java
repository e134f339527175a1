// Stand-in for the maker's common http library: result callback of an HTTP request.
package com.zenlavex.common.http;

public interface HttpCallBack<T> {

    void onSuccess(HttpResult<T> result);

    void onFail(int code, String msg);
}
