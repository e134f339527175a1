package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Security alert contacts and the call quota. */
public class SecurityApiWarningTest extends HubDeviceTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();

    private BaseResultListener.DataListListener listener() {
        result.set(null);
        return new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... datas) {
                result.set(event);
            }
        };
    }

    @Test
    public void alertContactsAndCallQuota() throws Exception {
        loginWithDevices();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());

        WarningMember member = new WarningMember();
        member.setMemberName("Mum");
        member.setMemberPhone("13900000000");
        member.setMemberSortNum(1);
        List<WarningMember> none = Collections.emptyList();
        SecurityApi.setSecurityWarning(userId, familyId, 1, Collections.singletonList(member), none, none, listener());
        assertEquals(0, await(result).getResult());
        String secWarningId = ((SetSecurityWarningEvent) result.get()).getSecWarningId();
        assertEquals(1, new SecurityWarningDao().selSecurityWarning(secWarningId).getWarningType());
        List<WarningMember> members = new WarningMemberDao().selWarningMembers(secWarningId);
        assertEquals(1, members.size());
        assertEquals("13900000000", members.get(0).getMemberPhone());
        assertEquals("Mum", standIn().home.find(familyId, "warningMember", "secWarningId", secWarningId)
                .getString("memberName"));

        // the contact is removed (deleteList), the alert type changes
        SecurityApi.setSecurityWarning(userId, familyId, 2, none, none, members, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(2, new SecurityWarningDao().selSecurityWarning(secWarningId).getWarningType());
        assertTrue(new WarningMemberDao().selWarningMembers(secWarningId).isEmpty());

        // a contact the server no longer holds is refused
        SecurityApi.setSecurityWarning(userId, familyId, 2, none, none, members, listener());
        assertEquals(26, await(result).getResult());

        // the call quota: the family's count left
        JSONObject count = new JSONObject();
        count.put("secLeftCallCountId", "q1");
        count.put("familyId", familyId);
        count.put("leftCount", 7);
        standIn().home.rows(familyId, "secLeftCallCount").add(count);
        SecurityApi.getSecurityCallCount(familyId, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(7, new SecLeftCallCountDao().selSecLeftCallCount(familyId).getLeftCount());

        SecurityApi.getSecurityCallCount("otherFamily", listener());
        assertEquals(26, await(result).getResult());
    }
}
