/*
 * Event carrying BaseEvent's cmd, serial and result plus a raw JSONObject payload. This payload is
 * kept apart from the payloadJson field inherited from BaseEvent.
 */
package com.zenlavex.homemate.event;

import org.json.JSONObject;

public class AddFloorAndRoomEvent extends BaseEvent {

    private JSONObject payloadJsonObject;

    public AddFloorAndRoomEvent(int cmd, long serial, int result, JSONObject payloadJsonObject) {
        super(cmd, serial, result);
        this.payloadJsonObject = payloadJsonObject;
    }

    public JSONObject getPayloadJsonObject() {
        return payloadJsonObject;
    }
}
