/*
 * Login result event that does not extend BaseEvent. The full constructor stores the gateway list,
 * the cocos list, the overall result and the server's own login result.
 */
package com.zenlavex.homemate.event.login;

import java.io.Serializable;
import java.util.List;

public class Login365Event implements Serializable{

    private List<String> gateways;//取值为familyId
    private List<String> cocos;
    private int result;

    private int serverLoginResult;//服务器的登录结果

    public Login365Event(List<String> gateways, List<String> cocos, int result, int serverLoginResult) {
        this.gateways = gateways;
        this.cocos = cocos;
        this.result = result;
        this.serverLoginResult = serverLoginResult;
    }

    /**
     * Sets only result. Both lists stay null and serverLoginResult stays 0, so callers of
     * getGateways or getCocos must handle null.
     */
    public Login365Event(int result) {
        this.result = result;
    }

    public List<String> getGateways() {
        return gateways;
    }

    public List<String> getCocos() {
        return cocos;
    }

    public int getResult() {
        return result;
    }

    public int getServerLoginResult() {
        return serverLoginResult;
    }

    @Override
    public String toString() {
        return "Login365Event{" +
                "gateways=" + gateways +
                ", cocos=" + cocos +
                ", result=" + result +
                ", serverLoginResult=" + serverLoginResult +
                '}';
    }
}
