package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.FamilyApi;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.authority.AuthorityOption;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryAdminFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyInfoEvent;
import com.zenlavex.homemate.event.family.QueryFamilySceneAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryNotificationAuthEvent;
import com.zenlavex.homemate.model.account.QueryAccountRegisterType;
import com.zenlavex.homemate.model.lan.DistributeLanCommunicationKey;
import com.zenlavex.homemate.model.lan.QueryLanCommunication;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Family requests with no API of their own: admin families (240), one family (241), recovering a
 * deleted family (256), a member's permissions (260) as the scene (259) and notification (276)
 * lists read them back, register types (252) and the family's LAN key (282, pushed as 281).
 */
public class FamilyInfoAndAuthorityTest extends JobTestBase {
    private String userName;
    private String userId;
    private String familyId;

    private void loginHome() throws Exception {
        userName = login();
        userId = standIn().home.findAccount(userName).getString("userId");
        familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
    }

    @Test
    public void familyRequestsRunToTheirResults() throws Exception {
        loginHome();
        adminFamiliesAndOneFamily();
        memberPermissionsReadBack();
        registerTypesAndLanKey();
        deletedFamilyIsRecovered();
    }

    private void adminFamiliesAndOneFamily() throws Exception {
        final AtomicReference<BaseEvent> got = new AtomicReference<>();
        new SearchAdminFamily() {
            @Override
            public void onQueryAdminFamilyResult(BaseEvent event) {
                got.set(event);
            }
        }.searchAdminFamilyList(userName);
        QueryAdminFamilyEvent admin = (QueryAdminFamilyEvent) await(got);
        assertEquals(userId, admin.getUserId());
        assertEquals(familyId, admin.getFamilyList().get(0).getFamilyId());

        got.set(null);
        QueryFamilyInfo info = new QueryFamilyInfo() {
            @Override
            public void onQueryFamilyInfoResult(BaseEvent event) {
                got.set(event);
            }
        };
        info.queryFamilyByFamilyId(familyId);
        assertEquals("Home", ((QueryFamilyInfoEvent) await(got)).getFamily().getFamilyName());
        got.set(null);
        info.queryFamilyByFamilyId("noSuchFamily");
        assertEquals(75, await(got).getResult());
    }

    private void deletedFamilyIsRecovered() throws Exception {
        AtomicReference<BaseEvent> deleted = new AtomicReference<>();
        FamilyApi.deleteFamily(userId, familyId, into(deleted));
        assertEquals(0, await(deleted).getResult());

        final AtomicReference<BaseEvent> got = new AtomicReference<>();
        AbstractRecoveryFamily recovery = new AbstractRecoveryFamily() {
            @Override
            public void onRecoveryFamilyResult(BaseEvent baseEvent) {
                got.set(baseEvent);
            }
        };
        recovery.recoveryFamily(userId, familyId);
        assertEquals(0, await(got).getResult());
        assertNotNull(FamilyHandlers.family(standIn().home, familyId));
        got.set(null);
        recovery.recoveryFamily(userId, familyId);
        assertEquals(75, await(got).getResult());
    }

    private void memberPermissionsReadBack() throws Exception {
        standIn().home.rows(familyId, "scene").add(new JSONObject().put("sceneNo", "s1").put("sceneName", "Night"));
        final AtomicReference<BaseEvent> got = new AtomicReference<>();
        AuthorityOption option = new AuthorityOption();
        option.title = "s1";
        option.selected = false;
        new ModifyUserAuthority() {
            @Override
            public void onModifyAuthroityUserResult(BaseEvent event) {
                got.set(event);
            }
        }.modifyUserAuthority(familyId, userId, 1, Collections.singletonList(option));
        assertEquals(0, await(got).getResult());

        got.set(null);
        new QueryFamilySceneAuthority() {
            @Override
            public void onQuerySceneAuthorityResult(BaseEvent event) {
                got.set(event);
            }
        }.queryFamilySceneAuthority(userId, familyId);
        List<Object> scenes = ((QueryFamilySceneAuthroityEvent) await(got)).getAuthorityScenes();
        assertEquals("s1", ((Map<?, ?>) scenes.get(0)).get("sceneNo"));
        assertEquals(0.0, ((Map<?, ?>) scenes.get(0)).get("isAuthorized"));

        got.set(null);
        new QueryCustomNotificationAuthority() {
            @Override
            public void onQueryNotificationAuthorityResult(BaseEvent event) {
                got.set(event);
            }
        }.queryNotificationAuthority(familyId, QueryCustomNotificationAuthority.AUTHORITYTYPE_SCENE, "s1");
        QueryNotificationAuthEvent notification = (QueryNotificationAuthEvent) await(got);
        assertEquals(userId, notification.getData().get(0).getUserId());
        assertEquals(0, notification.getData().get(0).getIsAuthorized());
    }

    private void registerTypesAndLanKey() throws Exception {
        final AtomicReference<Object[]> types = new AtomicReference<>();
        new QueryAccountRegisterType(RuntimeEnvironment.getApplication()) {
            @Override
            public void onQueryResult(int resultCode, List<ThirdAccount> thirdAccountList) {
                types.set(new Object[]{resultCode, thirdAccountList});
            }
        }.query(new JSONArray().put(userName).put("nobody"));
        assertEquals(0, await(types)[0]);
        assertEquals(1, ((List<?>) types.get()[1]).size());

        // the server hands out the key; the client answers under the push's serial
        // (it takes every event while registered, so it is let go once it has answered)
        DistributeLanCommunicationKey distribution = DistributeLanCommunicationKey.getInstance(RuntimeEnvironment.getApplication());
        JSONObject push = FamilyHandlers.lanKeyPush(standIn().home, familyId);
        standIn().server.push(push);
        long end = System.currentTimeMillis() + 30000;
        while (FamilyHandlers.LAN_KEY_ACKS.isEmpty() && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(10);
        }
        EventBus.getDefault().unregister(distribution);
        assertEquals(push.getInt("serial"), FamilyHandlers.LAN_KEY_ACKS.get(0).getInt("serial"));

        // (the key itself goes to FamilyUdpCache, whose PBE cipher the JDK refuses with a 20-byte salt)
        final AtomicReference<Integer> lan = new AtomicReference<>();
        QueryLanCommunication query = new QueryLanCommunication(RuntimeEnvironment.getApplication());
        query.setOnQueryLanCommunicationListener(lan::set);
        query.startQueryLanCommunication(familyId);
        assertEquals(0, (int) await(lan));
        lan.set(null);
        query.startQueryLanCommunication("noSuchFamily");
        assertEquals(26, (int) await(lan));
    }
}
