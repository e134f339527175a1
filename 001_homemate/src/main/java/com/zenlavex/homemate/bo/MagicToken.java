package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * Token of the channel server.
 */
public class MagicToken implements Serializable {
    private static final long serialVersionUID = 6535222986448429078L;

    private String access_token;

    public MagicToken() {
    }

    public String getAccess_token() {
        return access_token;
    }

    @Override
    public String toString() {
        return "MagicToken{" +
            "access_token='" + access_token + '\'' +
            "} ";
    }
}
