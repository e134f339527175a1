package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Receives the result event of a request (BaseRequest.setEventDataListener).
 */
public interface EventDataListener {

    void onResultReturn(BaseEvent baseEvent);
}
