// Stand-in for the HOPE music SDK: builds the player commands.
package cn.nbhope.smarthomelib.app.api.impl;

import cn.nbhope.smarthomelib.app.api.MusicAppService;
import cn.nbhope.smarthomelib.app.comm.CommandBuilder;

import java.util.ArrayList;

public class MusicAppServiceImpl implements MusicAppService {

    private static String cmd(String type, String token, String deviceId, Object... more) {
        Object[] all = new Object[4 + more.length];
        all[0] = "Token";
        all[1] = token;
        all[2] = "DeviceId";
        all[3] = deviceId;
        System.arraycopy(more, 0, all, 4, more.length);
        return CommandBuilder.build(type, all);
    }

    @Override
    public String musicPlay(String token, String deviceId) {
        return cmd("MusicPlay", token, deviceId);
    }

    @Override
    public String musicPause(String token, String deviceId) {
        return cmd("MusicPause", token, deviceId);
    }

    @Override
    public String musicPlayEx(String token, String type, String deviceId) {
        return cmd("MusicPlayEx", token, deviceId, "Type", type);
    }

    @Override
    public String musicPrev(String token, String deviceId) {
        return cmd("MusicPrev", token, deviceId);
    }

    @Override
    public String musicNext(String token, String deviceId) {
        return cmd("MusicNext", token, deviceId);
    }

    @Override
    public String musicVolumeSet(String token, String deviceId, String volume) {
        return cmd("MusicVolumeSet", token, deviceId, "Volume", volume);
    }

    @Override
    public String musicChangedSource(String token, int type, String deviceId) {
        return cmd("MusicChangeSource", token, deviceId, "Source", type);
    }

    @Override
    public String musicChangeMode(String token, int mode, String deviceId) {
        return cmd("MusicChangeMode", token, deviceId, "Mode", mode);
    }

    @Override
    public String musicChangedEffect(String token, int type, String deviceId) {
        return cmd("MusicChangeEffect", token, deviceId, "Effect", type);
    }

    @Override
    public String seekMusicPostion(String token, int position, String deviceId) {
        return cmd("MusicSeek", token, deviceId, "Position", position);
    }

    @Override
    public String addMusic(String token, String deviceId, ArrayList ids, String listName) {
        return cmd("MusicAddSongs", token, deviceId, "ListName", listName, "SongIds", ids);
    }

    @Override
    public String CreateMusicList(String token, String deviceId, String listName) {
        return cmd("MusicCreateList", token, deviceId, "ListName", listName);
    }

    @Override
    public String deleteCustomMusicListName(String token, String deviceId, String listName) {
        return cmd("MusicDeleteList", token, deviceId, "ListName", listName);
    }

    @Override
    public String delMusic(String token, String deviceId, String listName, String musicId) {
        return cmd("MusicDeleteSong", token, deviceId, "ListName", listName, "SongId", musicId);
    }

    @Override
    public String musicRandomPlay(String token, String deviceId) {
        return cmd("MusicRandomPlay", token, deviceId);
    }

    @Override
    public String MusicVolumeDec(String token, String deviceId) {
        return cmd("MusicVolumeDec", token, deviceId);
    }

    @Override
    public String musicVolumeInc(String token, String deviceId) {
        return cmd("MusicVolumeInc", token, deviceId);
    }

    @Override
    public String queryMusiclists(String token, String deviceId) {
        return cmd("MusicQueryLists", token, deviceId);
    }

    @Override
    public String QuerySongsinlist(String token, String deviceId, String listName) {
        return cmd("MusicQuerySongsInList", token, deviceId, "ListName", listName);
    }
}
