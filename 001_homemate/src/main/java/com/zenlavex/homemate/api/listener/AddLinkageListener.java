package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * Result of setting a linkage: the event, then linkage id, linkage name, added conditions, added
 * outputs, modified conditions, modified outputs, ids of failed deletes and succeeded ids.
 */
public interface AddLinkageListener {

    void onResultReturn(BaseEvent baseEvent, Object... datas);
}
