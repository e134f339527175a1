package com.zenlavex.homemate.model.voice;

import java.io.Serializable;

/**
 * Serializable wrapper around a single ObjectItem, which stays null until it is set.
 */
public class ObjectMessage implements Serializable{
    private ObjectItem item;

    public ObjectItem getItem() {
        return item;
    }

    public void setItem(ObjectItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "ObjectMessage{" +
                "item=" + item +
                '}';
    }
}
