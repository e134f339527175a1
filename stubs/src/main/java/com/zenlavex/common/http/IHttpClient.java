// Stand-in for the maker's common http library: the transport a BaseHttpRequest sends through.
package com.zenlavex.common.http;

import android.os.Bundle;

import java.lang.reflect.Type;

public interface IHttpClient {

    <T> void get(String url, Bundle params, Type type, HttpCallBack<T> callBack) throws NetWorkException;

    <T> void post(String url, Bundle baseParams, Bundle headParams, Type type, HttpCallBack<T> callBack)
            throws NetWorkException;

    void cancel();
}
