/*
 * Copies a BaseEvent and attaches the list of family members. The list stays null until
 * setFamilyUsersList is called after construction.
 */
package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * @Description: 家庭成员信息
 */
public class QueryFamilyUsersEvent extends BaseEvent {
    public QueryFamilyUsersEvent(BaseEvent event) {
        super(event);
    }

    private List<FamilyMember> familyUsersList;

    public List<FamilyMember> getFamilyUsersList() {
        return familyUsersList;
    }

    public void setFamilyUsersList(List<FamilyMember> familyUsersList) {
        this.familyUsersList = familyUsersList;
    }
}
