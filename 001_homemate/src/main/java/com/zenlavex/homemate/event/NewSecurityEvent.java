/*
 * Carries a family's security update: the family id, a hub count and a list of ids in offList,
 * with the command, serial and result held by BaseEvent.
 */
package com.zenlavex.homemate.event;

import java.util.ArrayList;

public class NewSecurityEvent extends BaseEvent {
    private String familyId;
    private ArrayList<String> offList;
    private int hubCount;

    /**
     * familyId sits between serial and result, and hubCount comes before offList.
     */
    public NewSecurityEvent(int cmd, long serial, String familyId, int result, int hubCount, ArrayList<String> offList) {
        super(cmd, serial, result);
        this.familyId = familyId;
        this.offList = offList;
        this.hubCount=hubCount;
    }

    public int getHubCount(){
        return hubCount;
    }

    public String getFamilyId() {
        return familyId;
    }

    public ArrayList<String> getOffList() {
        return offList;
    }
}
