package com.zenlavex.homemate.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;
import standin.HubSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Find a family on the LAN through its hub, ask to join, the admin accepts; join as admin. */
public class FamilyApiJoinOnLanTest extends JobTestBase {
    private static final String HUB = "hub0000000000001";

    @Test
    public void familyFoundOnTheLanIsJoined() throws Exception {
        String ownerName = newAccount();
        String owner = standIn().home.findAccount(ownerName).optString("userId");
        String familyId = standIn().home.familiesOf(owner).get(0).optString("familyId");
        JSONObject bind = new JSONObject();
        bind.put("uid", HUB);
        bind.put("familyId", familyId);
        standIn().home.rows(familyId, "userGatewayBind").add(bind);
        String thirdName = newAccount();
        String third = standIn().home.findAccount(thirdName).optString("userId");
        String thirdFamilyId = standIn().home.familiesOf(third).get(0).optString("familyId");
        login();
        Context context = RuntimeEnvironment.getApplication();
        String userId = UserCache.getCurrentUserId(context);

        final AtomicReference<Object> found = new AtomicReference<>();
        OnSearchFamilyListener listener = new OnSearchFamilyListener() {
            @Override
            public void onSearchedFamilies(List<Family> list) {
                found.set(list);
            }

            @Override
            public void onSearchFail(int result) {
                found.set(result);
            }
        };
        FamilyApi.searchFamily(context, listener);
        assertEquals(316, await(found));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HubSearch hubSearch = new HubSearch(HubSearch.PORT, HUB, "hub");
        hubSearch.useInSearch();
        found.set(null);
        FamilyApi.searchFamily(context, listener);
        List<?> families = (List<?>) await(found);
        assertEquals(1, families.size());
        assertEquals(familyId, ((Family) families.get(0)).getFamilyId());
        hubSearch.close();

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        FamilyApi.requestJoinFamily("noSuchFamily", userId, into(result));
        assertEquals(ErrorCode.FAMILY_NOT_EXIST, await(result).getResult());
        result.set(null);
        FamilyApi.requestJoinFamily(familyId, userId, into(result));
        assertEquals(0, await(result).getResult());
        assertNotNull(FamilyHandlers.joinRequest(userId, familyId));
        result.set(null);
        FamilyApi.requestJoinFamilyResponse(userId, 1, into(result));
        assertEquals(ErrorCode.NO_ADMIN_PERMISSIONS, await(result).getResult());
        // a request to a second family is answered by that family's admin, the first one still waiting
        result.set(null);
        FamilyApi.requestJoinFamily(thirdFamilyId, userId, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        UserApi.login(thirdName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        FamilyApi.requestJoinFamilyResponse(userId, 1, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(FamilyHandlers.joinRequest(userId, thirdFamilyId));
        assertNotNull(FamilyHandlers.joinRequest(userId, familyId));

        result.set(null);
        UserApi.login(ownerName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        FamilyApi.requestJoinFamilyResponse(userId, 1, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(FamilyHandlers.joinRequest(userId, familyId));
        assertEquals(2, standIn().home.find(familyId, "familyMember", "userId", userId).getInt("userType"));

        result.set(null);
        FamilyApi.requestJoinFamilyAdmin(third, familyId, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, standIn().home.find(familyId, "familyMember", "userId", third).getInt("userType"));
    }
}
