/*
 * Copies a BaseEvent and adds a list of scene authority entries, which are held as plain Objects.
 * The list starts out null and is filled through setAuthorityScenes after construction, so readers
 * must allow for null.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 场景授权信息
 */

public class QueryFamilySceneAuthroityEvent extends BaseEvent implements Serializable {
    public QueryFamilySceneAuthroityEvent(BaseEvent event) {
        super(event);
    }
    private List<Object> authorityScenes;

    public List<Object> getAuthorityScenes() {
        return authorityScenes;
    }

    public void setAuthorityScenes(List<Object> authorityScenes) {
        this.authorityScenes = authorityScenes;
    }

    @Override
    public String toString() {
        return "QueryFamilyRoomAuthroityEvent{" +
                "authorityScenes=" + authorityScenes +
                '}' + " " + super.toString();
    }
}
