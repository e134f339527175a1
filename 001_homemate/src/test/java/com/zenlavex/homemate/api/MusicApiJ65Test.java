package com.zenlavex.homemate.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlavex.homemate.JobTestBase;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cn.nbhope.smarthomelib.server.HopeServerStandIn;

import static org.junit.Assert.assertEquals;

/** J65 song list from the music server stand-in, and the player command strings. */
public class MusicApiJ65Test extends JobTestBase {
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

    private static JsonObject data(String command, String cmd) {
        JsonObject root = JsonParser.parseString(command).getAsJsonObject();
        assertEquals(cmd, root.get("Cmd").getAsString());
        return root.getAsJsonObject("Data");
    }

    @After
    public void stopMusicServer() {
        if (music != null) {
            music.stop();
        }
    }

    @Test
    public void songListPagesAndPlayerCommands() throws Exception {
        music = MusicApiJ64Test.startMusicServer();
        String userName = newAccount();
        music.putOwner("player01", userName);
        music.putSong("player01", "s1", "Song A", "Singer", "Album");
        music.putSong("player01", "s2", "Song B", "Singer", "Album");
        music.putSong("player01", "s3", "Song C", "Band", "Album");
        music.putSong("player02", "s4", "Song D", "Band", "Album");
        MusicApiJ64Test.loginWithPhone(userName);
        String token = MusicApiJ64Test.musicLogin(userName, "appSecret1").substring(3);

        String page1 = songs("player01", token, "1");
        assertEquals(3, JsonParser.parseString(page1).getAsJsonObject().get("Total").getAsInt());
        assertEquals("s1 s2", ids(page1));
        assertEquals("s3", ids(songs("player01", token, "2")));
        assertEquals("error:" + HopeServerStandIn.NO_DATA, songs("player01", token, "3"));
        assertEquals("error:" + HopeServerStandIn.NO_RIGHT, songs("player02", token, "1"));
        assertEquals("error:" + HopeServerStandIn.NO_RIGHT, songs("player01", "otherToken", "1"));

        JsonObject d = data(MusicApi.querySongList("player01", token, "4", "10"), "GetDeviceSongInfos");
        assertEquals(Arrays.asList("player01", token, "4", "10"), Arrays.asList(d.get("DeviceId").getAsString(),
                d.get("Token").getAsString(), d.get("PageIndex").getAsString(), d.get("PageSize").getAsString()));
        d = data(MusicApi.musicPlay(token, "player01"), "MusicPlay");
        assertEquals(token + " player01", d.get("Token").getAsString() + " " + d.get("DeviceId").getAsString());
        assertEquals("player01", data(MusicApi.musicPlayNext(token, "player01"), "MusicNext").get("DeviceId").getAsString());
        assertEquals("35", data(MusicApi.musicVolemeSet(token, "player01", "35"), "MusicVolumeSet").get("Volume").getAsString());
        assertEquals(3, data(MusicApi.musicChageMode(token, 3, "player01"), "MusicChangeMode").get("Mode").getAsInt());
        assertEquals(90, data(MusicApi.musicPlayProgress(token, 90, "player01"), "MusicSeek").get("Position").getAsInt());
        d = data(MusicApi.addMusic(token, "player01", new ArrayList<>(Arrays.asList("s1", "s3")), "Fav"), "MusicAddSongs");
        assertEquals("Fav [\"s1\",\"s3\"]", d.get("ListName").getAsString() + " " + d.get("SongIds"));
        d = data(MusicApi.delMusic(token, "player01", "Fav", "s3"), "MusicDeleteSong");
        assertEquals("Fav s3", d.get("ListName").getAsString() + " " + d.get("SongId").getAsString());
        assertEquals("Fav", data(MusicApi.querySongsinlist(token, "player01", "Fav"), "MusicQuerySongsInList")
                .get("ListName").getAsString());
    }
}
