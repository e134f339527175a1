package com.zenlavex.homemate.model.voice;

import java.io.Serializable;
import java.util.List;

/**
 * Dialogue part of a voice reply. objects is null unless the parsed data or a caller sets it, so
 * check it before iterating.
 */
public class VoiceDialoge implements Serializable {
    private String text;
    private int type;
    private List<ObjectMessage> objects;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ObjectMessage> getObjects() {
        return objects;
    }

    public void setObjects(List<ObjectMessage> objects) {
        this.objects = objects;
    }

    @Override
    public String toString() {
        return "VoiceControlResult{" +
                "text='" + text + '\'' +
                ", objects=" + objects +
                '}';
    }
}
