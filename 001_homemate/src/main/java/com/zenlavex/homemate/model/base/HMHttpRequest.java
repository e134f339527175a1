/*
 * Makes each request built on BaseHttpRequest use a new VolleyHttpClient, by overriding
 * createInternalClient; subclasses supply only the request details.
 */
package com.zenlavex.homemate.model.base;

import com.zenlavex.common.http.BaseHttpRequest;
import com.zenlavex.common.http.IHttpClient;
import com.zenlavex.homemate.model.http.VolleyHttpClient;

/**
 * @Description：继承BaseHttpRequest主要用于创建IHttpClient为VolleyHttpClient。
 * @see BaseHttpRequest
 */
public abstract class HMHttpRequest<T> extends BaseHttpRequest<T> {
    @Override
    protected IHttpClient createInternalClient() {
        return new VolleyHttpClient();
    }
}
