package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

import java.util.List;

/**
 * Reply to the read-record command: one page of records.
 */
public class BleRecordResponse extends BaseBleResponse {

    private List<BleLockRecord> records;

    public List<BleLockRecord> getBleLockRecords() {
        return records;
    }

    @Override
    public String toString() {
        return "BleRecordResponse{records=" + records + '}';
    }
}
