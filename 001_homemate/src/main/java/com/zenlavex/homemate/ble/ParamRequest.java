/*
 * Sends a command built from a caller-supplied command code and serial number in the background,
 * with no result handling of its own.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.response.BaseBleResponse;

public class ParamRequest extends BleRequest<BaseBleResponse> {

    public void sendRequest(int cmd, long serial) {
        doRequestAsync(this, BleCmdBuilder.buildSerialCmd(cmd,serial));
    }

}
