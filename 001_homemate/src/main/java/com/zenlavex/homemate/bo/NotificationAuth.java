package com.zenlavex.homemate.bo;

/**
 * Who of the family gets a custom notification (authList of a scene bind or linkage output).
 */
public class NotificationAuth extends BaseBo {
    private static final long serialVersionUID = 6544775241618024451L;

    private String userId;
    /**
     * 1: the user gets the notification
     */
    private int isAuthorized;

    public NotificationAuth() {
    }

    public String getUserId() {
        return userId;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    @Override
    public String toString() {
        return "NotificationAuth{" +
            "userId='" + userId + '\'' +
            ", isAuthorized=" + isAuthorized +
            "} " + super.toString();
    }
}
