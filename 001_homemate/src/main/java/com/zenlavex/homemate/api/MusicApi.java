/*
 * Talks to a remote music server and to the home's own device layer. Requests are JSON command
 * strings, built by the library's account, device-info and music services or, for song lists, by
 * querySongList. They are posted to a URL whose host comes from a system property, and each reply
 * is parsed with Gson and routed to one of the listener interfaces declared here. Login takes two
 * steps: fetch the server time, then verify the user with it. Adding a player chains a server-side
 * add with a local unbind and bind, and deleting chains a server-side delete with a local delete.
 * The music and query helpers at the end only return command text for the caller to send.
 */
package com.zenlavex.homemate.api;

import cn.nbhope.smarthomelib.app.api.AccountService;
import cn.nbhope.smarthomelib.app.api.DeviceInfoService;
import cn.nbhope.smarthomelib.app.api.MusicAppService;
import cn.nbhope.smarthomelib.app.api.impl.AccountServiceImpl;
import cn.nbhope.smarthomelib.app.api.impl.DeviceInfoServiceImpl;
import cn.nbhope.smarthomelib.app.api.impl.MusicAppServiceImpl;
import cn.nbhope.smarthomelib.app.comm.Cmd;
import cn.nbhope.smarthomelib.app.type.AppCommandType;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;
import cn.nbhope.smarthomelib.app.uitls.HttpRequest;
import cn.nbhope.smarthomelib.app.uitls.ResponseHandler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.zenlavex.homemate.constant.MusicConstant;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicApi {
    /**
     * These three service instances are created once at class load and shared by every method,
     * which use them to build the command strings that get posted.
     */
    public static final DeviceInfoService deviceInfoService = new DeviceInfoServiceImpl();
    public static final AccountService accountService = new AccountServiceImpl();
    public static final MusicAppService musicAppService = new MusicAppServiceImpl();
    /**
     * Setting (system property) naming the music server's host; without it the given host is used.
     */
    public static final String MUSIC_HOST_SETTING = "homemate.music.host";

    private static String getMusicServerUrl() {
        // The property is read on every call, so a changed value takes effect on the next request.
        // Only the host varies; the port and path stay fixed.
        return "http://" + System.getProperty(MUSIC_HOST_SETTING, "203.0.113.10") + ":8088/api";
    }


    /**
     * loginSuccess receives the Token from the verify reply. loginFail receives an HTTP exception
     * message, the handler's msg, the server's Message text or "phone is Empty".
     */
    public interface LoginHopeServerListener {
        public void loginSuccess(String token);

        public void loginFail(String exception);
    }

    /**
     * Used only inside this class, to link bindDevice to bindBackgroundMusic; bindDeviceSuccess
     * receives the DeviceId returned by the music server.
     */
    public interface BindHopeMusicListener {
        public void bindDeviceSuccess(String deviceId);

        public void bindDeviceFail(String exception);
    }


    /**
     * deleteMusicDevice always calls DeleteDeviceSuccess with an empty string, so the argument
     * carries no SSID.
     */
    public interface DeleteHopeMusciListener {
        public void DeleteDeviceSuccess(String deviceSSID);

        public void DeleteDeviceFail(String exception);
    }

    /**
     * addDeviceSuccess receives the uid reported by the local bind result, not the SSID the caller
     * passed in.
     */
    public interface AddHopeMusciListener {
        public void addDeviceSuccess(String deviceSSID);

        public void addDeviceFail(String exception);
    }

    //判断该用户是否已经有这个设备的回调
    public interface JudgeIsHaveListener {
        /**
         * error receives "1" for one fixed server message and the raw message text for any other.
         */
        public void isHave(boolean have);

        public void error(String msg);
    }

    /**
     * onSongListSuccess receives the reply's Data object serialized back into JSON text.
     */
    public interface OnSongListListener {
        public void onSongListSuccess(String result);

        public void onSongListError(String errorMsg);
    }


    /**
     * 登录HopeServer
     *
     * @param userNameStr
     * @param appKey
     * @param secret
     * @param loginHopeServerListener
     */
    public static void loginMusicServer(final String userNameStr, final String appKey, final String secret, final LoginHopeServerListener loginHopeServerListener) {
        // This is step one: ask the server for its time. The Time value from the reply is what
        // verifyUser puts into the verify command.
        String getServerCmd = accountService.getServerTime();
        HttpRequest.GetRequest().Post(getMusicServerUrl(), getServerCmd, new ResponseHandler() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                if (loginHopeServerListener != null) {
                    loginHopeServerListener.loginFail(exception.getMessage());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                JsonElement dataJson = null;
                String cmd = rootJson.get("Cmd").getAsString();
                // A reply whose Cmd is not the server-time command is ignored, and so is a reply
                // without Data; in both cases no listener method is called.
                if (!cmd.equals(AppCommandType.APPCOMMAND_TYPE_GETSERVERTIME))
                    return;
                else {
                    dataJson = rootJson.get("Data");
                    if (dataJson != null) {
                        String time = dataJson.getAsJsonObject().get("Time").getAsString();
                        if (time != null) {
                            // The user is verified only when the current family, looked up through
                            // FamilyManager's current id, has a non-empty phone; otherwise login
                            // fails with "phone is Empty". userNameStr itself is not what gets
                            // checked here.
                            if (!StringUtil.isEmpty(FamilyDao.getInstance().getFamily(FamilyManager.getCurrentFamilyId()).getPhone())) {
                                verifyUser(userNameStr, time, appKey, secret, loginHopeServerListener);
                            } else {
                                if (loginHopeServerListener != null) {
                                    loginHopeServerListener.loginFail("phone is Empty");
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private static void verifyUser(final String userNameStr, String time, String appKey, String secret, final LoginHopeServerListener loginHopeServerListener) {
        // This is step two: the server time from step one goes into the verify command together
        // with the app key and secret.
        String verifyUserCmd = accountService.verifyExternalUser(userNameStr, appKey, secret, time);

        HttpRequest.GetRequest().Post(getMusicServerUrl(), verifyUserCmd, new ResponseHandler() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                if (loginHopeServerListener != null) {
                    // The failure path here reports the handler's msg, whereas loginMusicServer
                    // reports the exception's message.
                    loginHopeServerListener.loginFail(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();

                JsonElement resultJson = null;
                JsonElement dataJson = null;
                String cmd = rootJson.get("Cmd").getAsString();
                if (!cmd.equals(AppCommandType.APPCOMMAND_TYPE_VERIFYEXTERNALUSER))
                    return;
                else {
                    resultJson = rootJson.get("Result");
                    String result = resultJson.getAsString();
                    dataJson = rootJson.get("Data");
                    //回应成功
                    if (result.equals("Success") && dataJson != null) {
                        JsonObject jsonObject = dataJson.getAsJsonObject();
                        jsonObject.get("Message").getAsString();
                        String token = jsonObject.get("Token").getAsString();
                        if (loginHopeServerListener != null) {
                            loginHopeServerListener.loginSuccess(token);
                        }
                    }
                    //回应错误
                    if (result.equals("Failed") && dataJson != null) {
                        JsonObject jsonObject = dataJson.getAsJsonObject();
                        JsonElement message = jsonObject.get("Message");
                        String mes = message.getAsString();
                        if (loginHopeServerListener != null) {
                            loginHopeServerListener.loginFail(mes);
                        }
                    }

                }
            }
        });
    }


    /**
     * 添加并绑定HopePlayer设备
     *
     * @param userNameStr
     * @param devSSID
     * @param addHopeMusciListener
     */
    public static void bindBackgroundMusic(final String userNameStr, final String devSSID, final AddHopeMusciListener addHopeMusciListener) {
        // bindDevice first adds the player on the music server, then startBind runs the local
        // steps. devSSID becomes startBind's clientId and the returned deviceId becomes its
        // devSSID, so the order of those two arguments matters.
        bindDevice(userNameStr, devSSID, new BindHopeMusicListener() {
            @Override
            public void bindDeviceSuccess(String deviceId) {
                startBind(devSSID, deviceId, addHopeMusciListener);
            }

            @Override
            public void bindDeviceFail(String exception) {
                addHopeMusciListener.addDeviceFail(exception);

            }

        });
    }

    /**
     * 判断是否已经绑定了这个设备
     *
     * @param devSSID
     */
    public static void judgeIsHaveDevice(final String devSSID, final JudgeIsHaveListener listener) {
        // Both guards return without any callback, so a caller waiting on the listener hears
        // nothing for an empty SSID or a null listener.
        if (StringUtil.isEmpty(devSSID)) return;
        if (listener == null) return;

        // Paging starts at page 1 with 10 devices per page. pageSize also decides, further down,
        // whether another page is fetched.
        final int pageIndex = 1;
        final int pageSize = 10;

        String getDevicesCmd = deviceInfoService.getDevices(pageIndex, pageSize);

        HttpRequest.GetRequest().Post(getMusicServerUrl(), getDevicesCmd, new ResponseHandler() {
            // The page counter lives in this handler instance, and the same instance is reused for
            // each follow-up page, so the counter advances across requests.
            private int page = pageIndex;

            @Override
            public void onFailure(HttpException exception, String msg) {
                if (listener != null) {
                    listener.error(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                MyLogger.wulog().i("rootJson" + rootJson.toString());
                JsonElement resultJson = null;
                JsonElement dataJson = null;
                String cmd = rootJson.get("Cmd").getAsString();

                if (!cmd.equals(AppCommandType.APPCOMMAND_TYPE_GETDEVICES))
                    return;
                else {
                    resultJson = rootJson.get("Result");
                    String result = resultJson.getAsString();
                    dataJson = rootJson.get("Data");
                    //回应成功
                    if (result.equals("Success") && dataJson != null) {
                        JsonObject jsonObject = dataJson.getAsJsonObject();

                        JsonElement jsonElement = jsonObject.get("DeviceList");
                        if (jsonElement != null) {
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            int count = jsonArray.size();
                            boolean found = false;
                            // Each entry's Id is compared with devSSID and the loop stops at the
                            // first match; found is true only for a match on the current page.
                            for (int j = 0; j < count; j++) {
                                JsonObject deviceJson = (JsonObject) jsonArray.get(j);
                                String devId = deviceJson.get("Id").getAsString();
                                if (devId.equals(devSSID)) {
                                    found = true;
                                    break;
                                } else {
                                    found = false;
                                }
                            }
                            // A full page with no match means more devices may exist, so the next
                            // page is posted with this same handler and the listener keeps
                            // waiting. Example: with 23 devices and no match, pages 1 and 2 return
                            // 10 each and page 3 returns 3; since 3 is below 10, isHave(false) is
                            // reported. A match on page 1 reports true at once.
                            if (!found && count == pageSize) {
                                page++;
                                HttpRequest.GetRequest().Post(getMusicServerUrl(), deviceInfoService.getDevices(page, pageSize), this);
                                return;
                            }
                            if (listener != null) {
                                listener.isHave(found);
                            }
                        }
                    }
                    //回应错误
                    if (result.equals("Failed") && dataJson != null) {
                        // A Failed reply is first checked by its Code: a Code equal to
                        // MusicConstant.ERROR_CODE[5] counts as not found. If reading Code throws,
                        // for instance when it is absent, the Message text is compared with the
                        // fixed no-data text instead.
                        JsonObject jsonObject = dataJson.getAsJsonObject();
                        JsonElement jsonElement = jsonObject.get("Message");
                        try {
                            String code = jsonObject.get("Code").getAsString();
                            if (code.equals(MusicConstant.ERROR_CODE[5])) {
                                if (listener != null) {
                                    listener.isHave(false);
                                    return;
                                }
                            }
                        } catch (Exception exception) {
                            String mes = jsonElement.getAsString();
                            //没有相应数据
                            if (mes.equals("没有相应数据")) {
                                if (listener != null) {
                                    listener.isHave(false);
                                    return;
                                }
                            }
                        }
                        // Reached when neither not-found check returned. One fixed message becomes
                        // error("1"), and any other message is passed through unchanged.
                        if (jsonElement.getAsString().equals("无权操作")) {
                            if (listener != null) {
                                listener.error("1");
                            }
                        } else if (listener != null) {
                            listener.error(jsonElement.getAsString());
                        }

                    }

                }
            }
        });
    }

    /**
     * <p>添加设备到微拍服务器</p>
     *
     * @param userNameStr
     * @param devSSID
     */
    private static void bindDevice(String userNameStr, final String devSSID, final BindHopeMusicListener bindHopeMusicListener) {
        // Only devSSID goes into the add-device command; userNameStr is not used in it.
        String bundDeviceCmd = deviceInfoService.addDevice(devSSID);

        HttpRequest.GetRequest().Post(getMusicServerUrl(), bundDeviceCmd, new ResponseHandler() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                bindHopeMusicListener.bindDeviceFail(exception.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLogger.wulog().i("ResponseInfo" + responseInfo.toString());
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                JsonElement resultJson = null;
                JsonElement dataJson = null;
                String cmd = rootJson.get("Cmd").getAsString();
                // A reply with any other Cmd is ignored, and no listener method is called.
                if (cmd.equals(AppCommandType.APPCOMMAND_TYPE_ADDDEVICE)) {
                    resultJson = rootJson.get("Result");
                    String result = resultJson.getAsString();
                    //回应成功
                    if (result.equals("Success")) {
                        dataJson = rootJson.get("Data");

                        if (dataJson != null) {
                            JsonObject jsonObject = dataJson.getAsJsonObject();
                            String addDeviceId = jsonObject.get("DeviceId").getAsString();
                            if (bindHopeMusicListener != null) {
                                if (addDeviceId != null) {
                                    bindHopeMusicListener.bindDeviceSuccess(addDeviceId);
                                } else {
                                    bindHopeMusicListener.bindDeviceFail("Bind failed");
                                }
                            }
                        }
                    }
                    //回应错误
                    if (result.equals("Failed")) {
                        // If a Failed reply's Data has SelfAdd true, it is treated as success
                        // using the DeviceId from the same reply. SelfAdd false reports the
                        // bound-by-other-users message, and missing Data reports "Bind failed".
                        if (bindHopeMusicListener != null) {
                            //认为是同一家庭绑定该设备
                            dataJson = rootJson.get("Data");

                            if (dataJson != null) {
                                JsonObject jsonObject = dataJson.getAsJsonObject();
                                boolean selfAdd = jsonObject.get("SelfAdd").getAsBoolean();
                                if (selfAdd) {
                                    String addDeviceId = jsonObject.get("DeviceId").getAsString();
                                    bindHopeMusicListener.bindDeviceSuccess(addDeviceId);

                                } else {
                                    bindHopeMusicListener.bindDeviceFail("This device has been bound by other users, please unbind it and try again");

                                }
                            } else {
                                bindHopeMusicListener.bindDeviceFail("Bind failed");
                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * 删除设备,微拍服务器的解绑，然后本地服务器的解绑
     *
     * @param userNameStr
     * @param clientId
     * @param devSSID
     * @param deleteHopeMusciListener
     */
    public static void deleteMusicDevice(final String userNameStr, final String clientId, final String devSSID, final DeleteHopeMusciListener deleteHopeMusciListener) {
        // The device is first deleted on the music server by devSSID. Only after a Success is the
        // local device clientId deleted in the current family; a Failed first stage never reaches
        // the local delete.
        String deleteDeviceCmd = deviceInfoService.getDeleteDeviceCmdDeviceId(devSSID);
        HttpRequest.GetRequest().Post(getMusicServerUrl(), deleteDeviceCmd, new ResponseHandler() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                deleteHopeMusciListener.DeleteDeviceFail(exception.getMessage());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLogger.wulog().i("ResponseInfo" + responseInfo.toString());
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                JsonElement resultJson = null;
                String cmd = rootJson.get("Cmd").getAsString();
                if (cmd.equals(AppCommandType.APPCOMMAND_TYPE_DELETEDEVICE)) {
                    resultJson = rootJson.get("Result");
                    String result = resultJson.getAsString();
                    //回应成功
                    if (result.equals("Success")) {
                        DeleteDevice deleteWifiDevice = new DeleteDevice(ZenlavexApi.context) {
                            @Override
                            public void onDeleteDeviceResult(String uid, long serial, int result) {
                                // A result of 0 from the local delete counts as success and any
                                // other value is reported as failure; either way, the music-server
                                // delete has already succeeded by then.
                                if (result == 0) {
                                    deleteHopeMusciListener.DeleteDeviceSuccess("");
                                } else {
                                    deleteHopeMusciListener.DeleteDeviceFail("delete device from zenlavex server fail!");
                                }
                            }
                        };
                        deleteWifiDevice.deleteWifiDeviceOrGateway(clientId, FamilyManager.getCurrentFamilyId());
                    }
                    //回应错误
                    if (result.equals("Failed")) {
                        deleteHopeMusciListener.DeleteDeviceFail("delete device from other server fail");
                    }

                }

            }
        });

    }

    /**
     * 绑定设备
     *
     * @param clientId
     * @param devSSID
     * @param addHopeMusciListener
     */
    private static void startBind(final String clientId, final String devSSID, final AddHopeMusciListener addHopeMusciListener) {

        // Created first but used second: the bind starts only from the unbind callback, and
        // stopBind runs before the bind result is reported.
        final DeviceBind deviceBind = new DeviceBind() {

            @Override
            public void onBindResult(String uid, long serial, int result) {
                stopBind();
                if (addHopeMusciListener != null) {
                    if (result == 0) {
                        addHopeMusciListener.addDeviceSuccess(uid);
                    } else {
                        addHopeMusciListener.addDeviceFail("add device to zenlavex server fail");
                    }
                }
            }
        };
        final DeviceUnbind deviceUnbind = new DeviceUnbind() {

            @Override
            public void onUnbindResult(String uid, long serial, int result) {
                // The bind starts whatever the unbind result was, using the uid from the unbind
                // callback together with devSSID.
                deviceBind.bindHopeMusic(ZenlavexApi.context, uid, devSSID);
            }
        };
        // This starts the chain: clientId is unbound before anything is bound.
        deviceUnbind.unBind(ZenlavexApi.context, clientId);
    }

    /**
     * 通过微拍服务器获取歌单
     *
     * @param devSSID
     * @param token
     * @param pageIndex
     * @param pageSize
     * @param songListListener
     */
    public static void getSong(String devSSID, String token, String pageIndex, String pageSize, final OnSongListListener songListListener) {

        // The command comes from querySongList, with the page values passed in unchanged.
        HttpRequest.GetRequest().Post(getMusicServerUrl(), querySongList(devSSID, token, pageIndex, pageSize), new ResponseHandler() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                if (songListListener != null) {
                    songListListener.onSongListError(msg);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonParser parser = new JsonParser();
                JsonObject rootJson = parser.parse(responseInfo.result).getAsJsonObject();
                MyLogger.wulog().i("getSongList =" + rootJson.toString());
                JsonElement resultJson = null;
                JsonElement dataJson = null;
                String cmd = rootJson.get("Cmd").getAsString();
                // Only the song-info command is handled; a reply with any other Cmd is ignored.
                if (cmd.equals(HopeCommandType.HOPECOMMAND_TYPE_GETDEVICESONGINFOS)) {
                    resultJson = rootJson.get("Result");
                    String result = resultJson.getAsString();
                    //回应成功
                    if (result.equals("Success")) {
                        dataJson = rootJson.get("Data");
                        if (dataJson != null) {
                            final JsonObject jsonObject = dataJson.getAsJsonObject();
                            if (songListListener != null && jsonObject != null) {
                                songListListener.onSongListSuccess(jsonObject.toString());
                            }
                        }
                    }
                    //返回错误
                    if (result.equals("Failed")) {
                        // For a Failed reply, the listener is called only when Data carries a
                        // Message.
                        dataJson = rootJson.get("Data");
                        JsonObject object = dataJson.getAsJsonObject();
                        JsonElement elapsedTimeJson = object.get("Message");
                        if (elapsedTimeJson != null) {
                            String mes = elapsedTimeJson.getAsString();
                            if (songListListener != null) {
                                songListListener.onSongListError(mes);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 查询歌单
     *
     * @param DeivceSSID
     * @param Token
     * @param PageIndex
     * @param PageSize
     * @return
     */
    public static String querySongList(String DeivceSSID, String Token, String PageIndex, String PageSize) {
        // Builds the same kind of envelope the library services produce: a Cmd carrying the
        // song-info command type and a string map as its Data, serialized with Gson.
        Cmd cmd = new Cmd();
        Gson gson = new Gson();
        cmd.setCmd(HopeCommandType.HOPECOMMAND_TYPE_GETDEVICESONGINFOS);
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("DeviceId", DeivceSSID);
        data.put("Token", Token);
        // The album, artist and song name fields are always sent empty, while the page index and
        // size are sent as the caller's strings. Data is a HashMap, so the order of keys in the
        // JSON is not fixed.
        data.put("AlbumName", "");
        data.put("ArtistName", "");
        data.put("SongName", "");
        data.put("PageIndex", PageIndex);
        data.put("PageSize", PageSize);
        cmd.setData(data);
        return gson.toJson(cmd);

    }

    /**
     * 用于HopePlayer的音乐播放指令生成
     *
     * @param token
     * @param deviceID
     * @return
     */
    public static String musicPlay(String token, String deviceID) {
        // Like every helper below it, this only returns command text from musicAppService. Nothing
        // is posted here, so the caller must send the text itself.
        return musicAppService.musicPlay(token, deviceID);
    }

    /**
     * 用于Hopeplayer的音乐暂停指令生成
     *
     * @param token
     * @param deviceId
     * @return
     */
    public static String musicPlayPause(String token, String deviceId) {
        return musicAppService.musicPause(token, deviceId);
    }

    /**
     * 用于hopePlayer直接添加并播放指定音乐
     *
     * @param token
     * @param type
     * @param deviceId
     * @return
     */
    public static String musicPlayEx(String token, String type, String deviceId) {
        return musicAppService.musicPlayEx(token, type, deviceId);
    }

    /**
     * 用于HopePleyer的上一首播放指令生成
     *
     * @param token
     * @param deviceId
     * @return
     */
    public static String musicPlayPre(String token, String deviceId) {
        return musicAppService.musicPrev(token, deviceId);
    }

    /**
     * 用于HopePlayer的下一首播放指令生成
     *
     * @param token
     * @param deviceId
     * @return
     */
    public static String musicPlayNext(String token, String deviceId) {
        return musicAppService.musicNext(token, deviceId);
    }

    //音量调节

    /**
     * 用于HopePlayer的音量调节指令生成
     *
     * @param token
     * @param deviceId
     * @param volume
     * @return
     */
    public static String musicVolemeSet(String token, String deviceId, String volume) {
        // volume is a string forwarded unchanged; nothing here checks its range.
        return musicAppService.musicVolumeSet(token, deviceId, volume);
    }

    /**
     * 用于HopePlayer的切换音乐源
     *
     * @param token
     * @param type
     * @param deviceId
     * @return
     */
    public static String musicChangeSource(String token, int type, String deviceId) {
        // type is an int forwarded as given, with no check against any set of sources.
        return musicAppService.musicChangedSource(token, type, deviceId);
    }


    /**
     * 用于HopePlayer模式切换
     *
     * @param token
     * @param model
     * @param deviceId
     * @return
     */
    public static String musicChageMode(String token, int model, String deviceId) {
        // model is forwarded as given; the same holds for type in musicChangeEffect.
        return musicAppService.musicChangeMode(token, model, deviceId);
    }

    /**
     * 用于音效切换
     *
     * @param token
     * @param type
     * @param deviceId
     * @return
     */
    public static String musicChangeEffect(String token, int type, String deviceId) {
        return musicAppService.musicChangedEffect(token, type, deviceId);
    }

    /**
     * 用于HopePleyer的音频定点播放
     *
     * @param token
     * @param position
     * @param deviceId
     * @return
     */
    public static String musicPlayProgress(String token, int position, String deviceId) {
        // position is an int forwarded unchanged to the seek command.
        return musicAppService.seekMusicPostion(token, position, deviceId);
    }


    /**
     * 往歌单里面添加音乐
     *
     * @param token
     * @param deviceId
     * @param emails
     * @param listName
     * @return
     */
    public static String addMusic(String token, String deviceId, ArrayList emails, String listName) {
        // emails is a raw ArrayList handed on as is; its element type is not checked here.
        return musicAppService.addMusic(token, deviceId, emails, listName);
    }

    //创建自定义列表
    public static String createMusicList(String token, String devicdId,String listName) {
        // listName is forwarded together with devicdId; this method does not check for a duplicate
        // list name.
        return musicAppService.CreateMusicList(token, devicdId, listName);
    }

    //删除自定义歌单
    public static String deleteCustomMusicListName(String token, String deviceId, String listName) {
        return musicAppService.deleteCustomMusicListName(token, deviceId, listName);
    }

    //删除歌单里面指定音乐
    public static String delMusic(String token, String deviceId, String listName, String musicId) {
        return musicAppService.delMusic(token, deviceId, listName, musicId);
    }

    //音乐随机播放
    public static String musicRandomPlay(String token, String deviceId) {
        return musicAppService.musicRandomPlay(token, deviceId);
    }

    //音量调节 减小一个档次
    public static String musicVolumeDec(String token, String deviceId) {
        return musicAppService.MusicVolumeDec(token, deviceId);
    }


    //音量调节 增大一个档次
    public static String musicVolumeInc(String token, String deviceId) {
        return musicAppService.musicVolumeInc(token, deviceId);
    }

    //获取设备当前歌单列表
    public static String queryMusiclists(String token, String deviceId) {
        // The reply to this command, once the caller posts it, carries the list names that
        // querySongsinlist and delMusic take.
        return musicAppService.queryMusiclists(token, deviceId);
    }

    //查询指定歌单里面的音乐详情
    public static String querySongsinlist(String token, String deviceId, String listName) {
        return musicAppService.QuerySongsinlist(token, deviceId, listName);
    }
}
