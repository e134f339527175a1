package com.zenlavex.homemate.model;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.util.HttpTool;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.AppHttpStandIn;
import standin.HouseHandlers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The SDK's plain HTTP calls (online state, token, register, logout, location and ad-click uploads) against the stand-in. */
public class HttpServersTest extends JobTestBase {

    @Test
    public void eachCallGetsItsAnswerParsed() throws Exception {
        AppHttpStandIn http = new AppHttpStandIn(standIn().home);
        for (String server : new String[]{"api", "online", "logout", "homeserver"}) {
            System.setProperty("homemate." + server + ".url", http.url());
        }
        String userName = login();
        JSONObject account = standIn().home.findAccount(userName);
        String familyId = standIn().home.familiesOf(account.optString("userId")).get(0).optString("familyId");
        HouseHandlers.addHub(standIn().home, familyId, account.optString("userId"), "hubOnline000001");

        // online state of a bound hub and of an unknown uid, by both clients
        final AtomicReference<int[]> online = new AtomicReference<>();
        new CheckDeviceOnlineHttp() {
            @Override
            public void onOnlineResult(int result, int onLineStatue) {
                online.set(new int[]{result, onLineStatue});
            }
        }.startCheckOnlie("hubOnline000001");
        assertArrayEquals(new int[]{0, 1}, await(online));
        assertArrayEquals(new int[]{0, 0}, HttpTool.getDeviceOnline("unknownUid"));

        // a family's access token (none for an unknown family); a phone keeps its registration code
        assertNotNull(HttpTool.getAccessToken(familyId));
        assertNull(HttpTool.getAccessToken("noFamily"));
        assertEquals(HttpTool.register("13900000001"), HttpTool.register("13900000001"));

        // logout drops the phone's push token that the server holds for an account; a second logout finds none
        JSONObject other = standIn().home.findAccount(newAccount()).put("token", "pushToken0001");
        final AtomicReference<Integer> logout = new AtomicReference<>();
        LogoutHttp logoutHttp = new LogoutHttp() {
            @Override
            public void onLogoutResult(int errorCode, String errorMessage) {
                logout.set(errorCode);
            }
        };
        logoutHttp.startLogout("pushToken0001");
        assertEquals(0, (int) await(logout));
        assertFalse(other.has("token"));
        logout.set(null);
        logoutHttp.startLogout("pushToken0001");
        assertEquals(26, (int) await(logout));

        // the location is kept on the account; the ad click is kept for the user
        final AtomicReference<Integer> location = new AtomicReference<>();
        new UploadLocation() {
            @Override
            public void onUploadLoactionResult(int errorCode, String errorMessage) {
                location.set(errorCode);
            }
        }.startUploadLoaction(userName, "pushToken0002", "120.1", "30.2", "China", "Zhejiang", "Hangzhou", 0, 8);
        assertEquals(0, (int) await(location));
        assertEquals("Hangzhou", account.getJSONObject("location").getString("city"));
        location.set(null);
        new UploadLocation() {
            @Override
            public void onUploadLoactionResult(int errorCode, String errorMessage) {
                location.set(errorCode);
            }
        }.startUploadLoaction(userName, "pushToken0002", "18.4", "43.9", "Bosnia & Herzegovina", "Sarajevo", "Sarajevo", 0, 1);
        assertEquals(0, (int) await(location));
        assertEquals("Bosnia & Herzegovina", account.getJSONObject("location").getString("country"));
        final AtomicReference<Integer> click = new AtomicReference<>();
        UploadAdvClick uploadAdvClick = new UploadAdvClick();
        uploadAdvClick.setOnUploadAdvClickListener((errorCode, errorMessage) -> click.set(errorCode));
        uploadAdvClick.request(UploadAdvClick.ADV_ID_T1, UploadAdvClick.VIEW_ID_LAUNCH);
        assertEquals(0, (int) await(click));
        assertEquals(account.optString("userId"), http.advClicks.get(0).optString("userId"));
    }
}
