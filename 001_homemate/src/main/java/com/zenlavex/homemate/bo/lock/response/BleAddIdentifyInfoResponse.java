package com.zenlavex.homemate.bo.lock.response;

/**
 * Reply to adding or deleting a fingerprint or password: the valid nbr of the identify info,
 * and the timestamp of BaseBleResponse.
 */
public class BleAddIdentifyInfoResponse extends BaseBleResponse {

    /**
     * 识别信息-有效的nbr
     */
    private int valid_nbr;

    public BleAddIdentifyInfoResponse() {
    }

    public int getValid_nbr() {
        return valid_nbr;
    }

    @Override
    public String toString() {
        return "BleAddIdentifyInfoResponse{" +
            "valid_nbr=" + valid_nbr +
            "} ";
    }
}
