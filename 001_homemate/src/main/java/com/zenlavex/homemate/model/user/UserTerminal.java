/*
 * Serializable holder pairing a user id with a list of TerminalInfo entries, filled through
 * setters after the empty constructor.
 */
package com.zenlavex.homemate.model.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户终端
 */

public class UserTerminal implements Serializable {
    private String userId;
    private List<TerminalInfo> terminalInfos;

    public UserTerminal() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored list itself, null until set, so caller changes show here.
     */
    public List<TerminalInfo> getTerminalInfos() {
        return terminalInfos;
    }

    public void setTerminalInfos(List<TerminalInfo> terminalInfos) {
        this.terminalInfos = terminalInfos;
    }

    @Override
    public String toString() {
        // The list prints through its own toString.
        return "UserTerminal{" +
                "userId='" + userId + '\'' +
                ", terminalInfos=" + terminalInfos +
                '}';
    }
}
