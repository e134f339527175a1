/*
 * Reports the outcome of a group binding change. Devices added or removed successfully come as
 * GroupMember lists, and failed additions or removals as SetGroupMemberFail lists, together with
 * uid, cmd, serial and result. Each list has a getter and setter that hand out or replace the
 * stored reference directly. Any change made to a returned list is therefore seen by every other
 * holder of this event. uid goes to BaseEvent and is also kept here; setUid replaces only the
 * local copy that getUid returns.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.bo.SetGroupMemberFail;

import java.util.List;

/**
 * Description:群组绑定上报event
 */
public class SetGroupMemberReportEvent extends BaseEvent {

    private String uid;

    /** 添加设备成功的设备列表 */
    private List<GroupMember> addSuccessList;

    /** 删除设备成功的设备列表 */
    private List<GroupMember> deleteSuccessList;

    /** 添加设备失败的设备列表 */
    private List<SetGroupMemberFail> addFailBinds;

    /** 删除设备失败的设备列表 */
    private List<SetGroupMemberFail> deleteFailBinds;

    /**
     * Argument order differs from the other group events: cmd, serial, uid and result come first.
     * The four lists are stored as passed, without copying or null checks, so any of them may be
     * null.
     */
    public SetGroupMemberReportEvent(int cmd, long serial, String uid, int result, List<GroupMember> 	addSuccessList, List<GroupMember> deleteSuccessList, List<SetGroupMemberFail> addFailBinds, List<SetGroupMemberFail> deleteFailBinds) {
        super(cmd, serial, uid, result);
        this.uid = uid;
        this.addSuccessList = addSuccessList;
        this.deleteSuccessList = deleteSuccessList;
        this.addFailBinds = addFailBinds;
        this.deleteFailBinds = deleteFailBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns the stored list itself, not a copy, and it may be null. The same holds for the other
     * three getters.
     */
    public List<GroupMember> getAddSuccessList() {
        return addSuccessList;
    }

    public void setAddSuccessList(List<GroupMember> addSuccessList) {
        this.addSuccessList = addSuccessList;
    }

    public List<GroupMember> getDeleteSuccessList() {
        return deleteSuccessList;
    }

    public void setDeleteSuccessList(List<GroupMember> deleteSuccessList) {
        this.deleteSuccessList = deleteSuccessList;
    }

    public List<SetGroupMemberFail> getAddFailBinds() {
        return addFailBinds;
    }

    public void setAddFailBinds(List<SetGroupMemberFail> addFailBinds) {
        this.addFailBinds = addFailBinds;
    }

    public List<SetGroupMemberFail> getDeleteFailBinds() {
        return deleteFailBinds;
    }

    public void setDeleteFailBinds(List<SetGroupMemberFail> deleteFailBinds) {
        this.deleteFailBinds = deleteFailBinds;
    }

    /**
     * Each list prints through its own toString, and an absent list shows as "null".
     * super.toString() is left out, so cmd, serial and result are not printed.
     */
    @Override
    public String toString() {
        return "SetGroupMemberReportEvent{" +
                "uid='" + uid + '\'' +
                ", addSuccessList=" + addSuccessList +
                ", deleteSuccessList=" + deleteSuccessList +
                ", addFailBinds=" + addFailBinds +
                ", deleteFailBinds=" + deleteFailBinds +
                '}';
    }
}
