// Stand-in for the maker's common http library: failure to send a request through an IHttpClient.
package com.zenlavex.common.http;

public class NetWorkException extends Exception {

    public NetWorkException(String message) {
        super(message);
    }
}
