package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Device groups: add, rename, set members, delete; the local reads follow each step. */
public class GroupApiGroupTest extends HubDeviceTestBase {

    @Test
    public void groupsAndMembersFollowTheHub() throws Exception {
        loginWithDevices("201", DeviceType.LAMP, "202", DeviceType.LAMP);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        GroupApi.addGroup(HUB, familyId, "Lights", 3, into(result));
        assertEquals(0, await(result).getResult());
        // the local reads are by the hub uid (GroupDao/GroupMemberDao filter on uid)
        List<Group> groups = GroupApi.selAllGroups(HUB);
        assertEquals(1, groups.size());
        String groupId = groups.get(0).getGroupId();
        assertEquals(groupId, standIn().home.rows(familyId, "group").get(0).getString("groupId"));

        result.set(null);
        GroupApi.modifyGroup(HUB, familyId, groupId, "Hall", 4, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(Collections.singletonList("Hall"), GroupApi.selAllGroupNames(HUB));
        assertEquals(4, GroupApi.selAllGroups(HUB).get(0).getGroupNo());

        List<GroupMember> add = new ArrayList<>();
        for (String deviceId : new String[]{"201", "202"}) {
            GroupMember member = new GroupMember();
            member.setDeviceId(deviceId);
            add.add(member);
        }
        result.set(null);
        GroupApi.setGroupMember(HUB, familyId, groupId, add, null, into(result));
        assertEquals(0, await(result).getResult());
        List<GroupMember> members = GroupApi.selGroupMembersByGroupId(HUB, groupId);
        assertEquals(2, members.size());
        assertEquals(groupId, GroupApi.selGroupIdByGroupMemberId(members.get(0).getGroupMemberId()));

        result.set(null);
        GroupApi.setGroupMember(HUB, familyId, groupId, null, members.subList(0, 1), into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, GroupApi.selGroupMembersByGroupId(HUB, groupId).size());
        assertEquals(1, standIn().home.rows(familyId, "groupMember").size());

        result.set(null);
        GroupApi.deleteGroup(HUB, familyId, groupId, into(result));
        assertEquals(0, await(result).getResult());
        assertTrue(GroupApi.selAllGroups(HUB).isEmpty());
        assertTrue(GroupApi.selGroupMembersByGroupId(HUB, groupId).isEmpty());

        // a group the hub no longer has
        result.set(null);
        GroupApi.deleteGroup(HUB, familyId, groupId, into(result));
        assertEquals(26, await(result).getResult());
    }
}
