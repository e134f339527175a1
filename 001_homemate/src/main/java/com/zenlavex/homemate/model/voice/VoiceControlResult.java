package com.zenlavex.homemate.model.voice;

import java.io.Serializable;

/**
 * Reply to a voice command. When the reply has no payload, only status is filled and dialoge stays
 * null.
 */
public class VoiceControlResult implements Serializable{
    private int status;
    private int askType;
    private VoiceDialoge dialoge;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getAskType() {
        return askType;
    }

    public void setAskType(int askType) {
        this.askType = askType;
    }

    public VoiceDialoge getDialoge() {
        return dialoge;
    }

    public void setDialoge(VoiceDialoge dialoge) {
        this.dialoge = dialoge;
    }

    @Override
    public String toString() {
        return "VoiceControlResult{" +
                "status=" + status +
                ", askType=" + askType +
                ", dialoge=" + dialoge +
                '}';
    }
}
