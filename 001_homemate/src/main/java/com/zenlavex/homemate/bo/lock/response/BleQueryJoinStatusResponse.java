package com.zenlavex.homemate.bo.lock.response;

/**
 * Reply to the join status query.
 */
public class BleQueryJoinStatusResponse extends BaseBleResponse {

    /**
     * zigbee network status
     */
    private int nwkStatus;
    /**
     * 1: paired, as the lock spells it
     */
    private int paried;

    public BleQueryJoinStatusResponse() {
    }

    public int getNwkStatus() {
        return nwkStatus;
    }

    public void setNwkStatus(int nwkStatus) {
        this.nwkStatus = nwkStatus;
    }

    public int getParied() {
        return paried;
    }

    public void setParied(int paried) {
        this.paried = paried;
    }

    @Override
    public String toString() {
        return "BleQueryJoinStatusResponse{" +
            "nwkStatus=" + nwkStatus +
            ", paried=" + paried +
            "} ";
    }
}
