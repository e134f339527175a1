package com.zenlavex.homemate.model;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Inviting an account (141): an invitation into the inviter's family; an unregistered name is refused. */
public class InviteUserTest extends JobTestBase {

    private static int invite(String userName) throws Exception {
        final AtomicReference<Integer> got = new AtomicReference<>();
        new InviteUser() {
            @Override
            public void onInviteUserResult(int result) {
                got.set(result);
            }
        }.startInvite(userName);
        return await(got);
    }

    @Test
    public void inviteeGetsAnInvitation() throws Exception {
        String inviter = login();
        String invitee = newAccount();
        assertEquals(0, invite(invitee));
        String inviterId = standIn().home.findAccount(inviter).getString("userId");
        String familyId = standIn().home.familiesOf(inviterId).get(0).getString("familyId");
        JSONObject invitation = standIn().home.find(familyId, "familyInvite", "receiveUserId",
                standIn().home.findAccount(invitee).getString("userId"));
        assertEquals(inviterId, invitation.getString("sendUserId"));

        assertEquals(31, invite("13899990000"));
    }
}
