// Stand-in for the HOPE music SDK: player commands (JSON strings).
package cn.nbhope.smarthomelib.app.api;

import java.util.ArrayList;

public interface MusicAppService {

    String musicPlay(String token, String deviceId);

    String musicPause(String token, String deviceId);

    String musicPlayEx(String token, String type, String deviceId);

    String musicPrev(String token, String deviceId);

    String musicNext(String token, String deviceId);

    String musicVolumeSet(String token, String deviceId, String volume);

    String musicChangedSource(String token, int type, String deviceId);

    String musicChangeMode(String token, int mode, String deviceId);

    String musicChangedEffect(String token, int type, String deviceId);

    String seekMusicPostion(String token, int position, String deviceId);

    String addMusic(String token, String deviceId, ArrayList ids, String listName);

    String CreateMusicList(String token, String deviceId, String listName);

    String deleteCustomMusicListName(String token, String deviceId, String listName);

    String delMusic(String token, String deviceId, String listName, String musicId);

    String musicRandomPlay(String token, String deviceId);

    String MusicVolumeDec(String token, String deviceId);

    String musicVolumeInc(String token, String deviceId);

    String queryMusiclists(String token, String deviceId);

    String QuerySongsinlist(String token, String deviceId, String listName);
}
