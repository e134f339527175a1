/*
 * Linkage event whose constructor sets the inherited uid directly, because LinkageEvent's int
 * constructor takes no uid. It can also carry a Linkage set afterwards through setLinkage.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Linkage;

public class AddLinkageEvent extends LinkageEvent {
    private Linkage linkage;

    public AddLinkageEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Linkage getLinkage() {
        return linkage;
    }

    public void setLinkage(Linkage linkage) {
        this.linkage = linkage;
    }

    @Override
    public String toString() {
        // LinkageEvent.toString logs the three linkage maps through MyLogger, so this call still
        // writes those debug lines even though its returned text is not used.
        super.toString();
        return "AddLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", linkage=" + linkage +
                '}';
    }
}
