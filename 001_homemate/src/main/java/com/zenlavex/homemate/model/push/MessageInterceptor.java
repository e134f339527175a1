/*
 * Holds a single private boolean flag and declares no methods.
 */
package com.zenlavex.homemate.model.push;

/**
 * APP端的消息拦截器。
 */
public class MessageInterceptor {
    private boolean isInterceptor;
}
