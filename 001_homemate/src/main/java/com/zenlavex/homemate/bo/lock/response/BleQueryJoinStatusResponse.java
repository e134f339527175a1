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

    public int getParied() {
        return paried;
    }

    @Override
    public String toString() {
        return "BleQueryJoinStatusResponse{" +
            "nwkStatus=" + nwkStatus +
            ", paried=" + paried +
            "} ";
    }
}
