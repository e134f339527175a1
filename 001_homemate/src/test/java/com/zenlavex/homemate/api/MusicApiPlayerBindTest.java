package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import cn.nbhope.smarthomelib.server.HopeServerStandIn;

import static org.junit.Assert.assertEquals;

/** Music account and device pairing, against the music server stand-in on 127.0.0.2:8088. */
public class MusicApiPlayerBindTest extends JobTestBase {
    private HopeServerStandIn music;

    /** Starts the music server stand-in beside the hub's 127.0.0.1:8088 and points the setting at it. */
    static HopeServerStandIn startMusicServer() throws Exception {
        HopeServerStandIn music = new HopeServerStandIn("127.0.0.2", 8088);
        music.putApp("appKey1", "appSecret1");
        music.putPlayer("player01", "Living room");
        music.putPlayer("player02", "Bedroom");
        music.start();
        System.setProperty(MusicApi.MUSIC_HOST_SETTING, "127.0.0.2");
        return music;
    }

    /** Logs a new account in whose family has a phone, as the music login needs. */
    static String loginWithPhone(String userName) throws Exception {
        String userId = standIn().home.findAccount(userName).optString("userId");
        for (JSONObject family : standIn().home.familiesOf(userId)) {
            family.put("phone", userName);
        }
        AtomicReference<com.zenlavex.homemate.event.BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        return userName;
    }

    static String musicLogin(String userName, String secret) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MusicApi.loginMusicServer(userName, "appKey1", secret, new MusicApi.LoginHopeServerListener() {
            @Override
            public void loginSuccess(String token) {
                result.set("ok:" + token);
            }

            @Override
            public void loginFail(String exception) {
                result.set("fail:" + exception);
            }
        });
        return await(result);
    }

    private static String judge(String devSSID) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MusicApi.judgeIsHaveDevice(devSSID, new MusicApi.JudgeIsHaveListener() {
            @Override
            public void isHave(boolean is) {
                result.set(String.valueOf(is));
            }

            @Override
            public void error(String msg) {
                result.set("error:" + msg);
            }
        });
        return await(result);
    }

    private static String bind(String userName, String devSSID) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MusicApi.bindBackgroundMusic(userName, devSSID, new MusicApi.AddHopeMusciListener() {
            @Override
            public void addDeviceSuccess(String deviceSSID) {
                result.set("ok:" + deviceSSID);
            }

            @Override
            public void addDeviceFail(String exception) {
                result.set("fail:" + exception);
            }
        });
        return await(result);
    }

    private static String delete(String userName, String devSSID) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MusicApi.deleteMusicDevice(userName, devSSID, devSSID, new MusicApi.DeleteHopeMusciListener() {
            @Override
            public void DeleteDeviceSuccess(String deviceSSID) {
                result.set("ok");
            }

            @Override
            public void DeleteDeviceFail(String exception) {
                result.set("fail:" + exception);
            }
        });
        return await(result);
    }

    @After
    public void stopMusicServer() {
        if (music != null) {
            music.stop();
        }
    }

    @Test
    public void loginBindJudgeAndDeleteMusicPlayer() throws Exception {
        music = startMusicServer();
        String userName = loginWithPhone(newAccount());

        assertEquals("fail:verify failed", musicLogin(userName, "wrongSecret"));
        assertEquals("error:1", judge("player01"));
        String login = musicLogin(userName, "appSecret1");
        assertEquals("ok:", login.substring(0, 3));

        assertEquals("false", judge("player01"));
        assertEquals("ok:player01", bind(userName, "player01"));
        assertEquals("true", judge("player01"));
        // the eleventh player is on the second page of ten
        for (int i = 10; i < 20; i++) {
            music.putPlayer("p" + i, "Room " + i);
            music.putOwner("p" + i, userName);
        }
        assertEquals("true", judge("p19"));
        assertEquals("false", judge("player02"));
        assertEquals("fail:Bind failed", bind(userName, "player99").replace(
                "This device has been bound by other users, please unbind it and try again", "Bind failed"));

        assertEquals("ok", delete(userName, "player01"));
        assertEquals("false", judge("player01"));
        assertEquals("fail:delete device from other server fail", delete(userName, "player01"));
    }
}
