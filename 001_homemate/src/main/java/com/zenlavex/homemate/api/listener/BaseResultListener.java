package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Listener the *Api classes take for a request's result event; the nested listeners also receive
 * the data the request returned.
 */
public abstract class BaseResultListener implements EventDataListener {

    /**
     * Result event plus one returned object (may be null).
     */
    public interface DataListener {
        void onResultReturn(BaseEvent baseEvent, Object data);
    }

    /**
     * Result event plus the returned objects, in the order the calling Api method documents
     * (null when nothing was returned).
     */
    public interface DataListListener {
        void onResultReturn(BaseEvent baseEvent, Object... datas);
    }
}
