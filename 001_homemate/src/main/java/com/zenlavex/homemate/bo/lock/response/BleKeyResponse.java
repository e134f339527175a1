package com.zenlavex.homemate.bo.lock.response;

/**
 * Reply to the private key request.
 */
public class BleKeyResponse extends BaseBleResponse {

    private String privateKey;

    public BleKeyResponse() {
    }

    public String getPrivateKey() {
        return privateKey;
    }

    @Override
    public String toString() {
        return "BleKeyResponse{" +
            "privateKey='" + privateKey + '\'' +
            "} ";
    }
}
