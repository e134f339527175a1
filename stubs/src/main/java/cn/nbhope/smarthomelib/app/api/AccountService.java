// Stand-in for the HOPE music SDK: account commands (JSON strings to post to the music server).
package cn.nbhope.smarthomelib.app.api;

public interface AccountService {

    String getServerTime();

    String verifyExternalUser(String userName, String appKey, String secret, String time);
}
