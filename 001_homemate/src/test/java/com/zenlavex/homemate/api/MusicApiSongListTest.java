package com.zenlavex.homemate.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenlavex.homemate.JobTestBase;

import org.junit.After;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import cn.nbhope.smarthomelib.server.HopeServerStandIn;

import static org.junit.Assert.assertEquals;

/** Song list from the music server stand-in. */
public class MusicApiSongListTest extends JobTestBase {
    private HopeServerStandIn music;

    private static String songs(String devSSID, String token, String pageIndex) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        MusicApi.getSong(devSSID, token, pageIndex, "2", new MusicApi.OnSongListListener() {
            @Override
            public void onSongListSuccess(String json) {
                result.set(json);
            }

            @Override
            public void onSongListError(String errorMsg) {
                result.set("error:" + errorMsg);
            }
        });
        return await(result);
    }

    private static String ids(String songList) {
        JsonArray list = JsonParser.parseString(songList).getAsJsonObject().getAsJsonArray("SongList");
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            ids.append(list.get(i).getAsJsonObject().get("Id").getAsString()).append(' ');
        }
        return ids.toString().trim();
    }

    @After
    public void stopMusicServer() {
        if (music != null) {
            music.stop();
        }
    }

    @Test
    public void songListOfAnOwnedPlayer() throws Exception {
        music = MusicApiPlayerBindTest.startMusicServer();
        String userName = newAccount();
        music.putOwner("player01", userName);
        music.putSong("player01", "s1", "Song A", "Singer", "Album");
        music.putSong("player01", "s2", "Song B", "Singer", "Album");
        music.putSong("player01", "s3", "Song C", "Band", "Album");
        music.putSong("player02", "s4", "Song D", "Band", "Album");
        MusicApiPlayerBindTest.loginWithPhone(userName);
        String token = MusicApiPlayerBindTest.musicLogin(userName, "appSecret1").substring(3);

        String page1 = songs("player01", token, "1");
        assertEquals(3, JsonParser.parseString(page1).getAsJsonObject().get("Total").getAsInt());
        assertEquals("s1 s2", ids(page1));
        assertEquals("error:" + HopeServerStandIn.NO_RIGHT, songs("player02", token, "1"));
    }
}
