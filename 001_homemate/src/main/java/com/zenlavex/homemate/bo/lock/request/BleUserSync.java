package com.zenlavex.homemate.bo.lock.request;

import com.zenlavex.homemate.ble.core.BaseBleCmd;

import java.io.Serializable;

/**
 * Payload of the user sync command: the time of the last sync. The lock answers with the users
 * changed since then (BleUserSyncResponse).
 */
public class BleUserSync extends BaseBleCmd {
    /**
     * 上次同步的时间, 0 for all users.
     */
    private long timestamp;

    public BleUserSync() {
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One user of the lock as the sync reply lists it.
     */
    public static class BleUser implements Serializable {
        private int id;
        /**
         * 识别方式 of the user.
         */
        private int identify;

        public int getId() {
            return id;
        }

        public int getIdentify() {
            return identify;
        }

        @Override
        public String toString() {
            return "BleUser{" + "id=" + id + ", identify=" + identify + '}';
        }
    }

    /**
     * A lock user as uploaded to the server: the authorized id and how the user identifies.
     */
    public static class BleUserAuth implements Serializable {
        private int authorizedId;
        private int identify;

        public BleUserAuth() {
        }

        public void setAuthorizedId(int authorizedId) {
            this.authorizedId = authorizedId;
        }

        public void setIdentify(int identify) {
            this.identify = identify;
        }

        @Override
        public String toString() {
            return "BleUserAuth{" + "authorizedId=" + authorizedId + ", identify=" + identify + '}';
        }
    }

    @Override
    public String toString() {
        return "BleUserSync{" + "timestamp=" + timestamp + "} " + super.toString();
    }
}
