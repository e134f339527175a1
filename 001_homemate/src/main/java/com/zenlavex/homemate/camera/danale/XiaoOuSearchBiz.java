/*
 * Finds Danale devices on the local network and reports the ones that are not yet bound to an
 * account. searchXiaoOuDevice collects the ids from a LAN search and passes them to
 * checkDeviceAddState. That method asks the Danale session for each id's add state and forwards
 * only NO_ADDED ids to searchSuccess. If the check fails with code 1005 or a login status error,
 * it asks DanaleLoginBiz for a new token, and a successful login reruns the check with the stored
 * ids. Every other failure ends in searchFail.
 */
package com.zenlavex.homemate.camera.danale;

import android.content.Context;

import com.danale.video.sdk.Danale;
import com.danale.video.sdk.device.constant.DeviceCmd;
import com.danale.video.sdk.device.entity.Connection;
import com.danale.video.sdk.device.entity.LanDevice;
import com.danale.video.sdk.device.handler.DeviceResultHandler;
import com.danale.video.sdk.device.result.DeviceResult;
import com.danale.video.sdk.device.result.SearchLanDeviceResult;
import com.danale.video.sdk.http.exception.HttpClientException;
import com.danale.video.sdk.http.exception.HttpException;
import com.danale.video.sdk.platform.base.PlatformResult;
import com.danale.video.sdk.platform.constant.AddType;
import com.danale.video.sdk.platform.constant.DeviceType;
import com.danale.video.sdk.platform.entity.DeviceAddState;
import com.danale.video.sdk.platform.handler.PlatformResultHandler;
import com.danale.video.sdk.platform.result.GetDeviceAddStateResult;

import java.util.ArrayList;
import java.util.List;

public class XiaoOuSearchBiz implements LoginDanaleCallBack {
    /**
     * Receives the outcome of a search: searchSuccess with the ids that can still be added,
     * possibly an empty list, or searchFail.
     */
    private OnXiaoOuSearchCallBack mOnXiaoOuSearchCallBack;
    /**
     * Built with this object as its callback, so token and login results arrive in the four
     * LoginDanaleCallBack methods at the end.
     */
    private DanaleLoginBiz mDanaleLoginBiz;
    /**
     * Ids from the latest LAN search, kept so loginDanaleSuccess can rerun the add-state check on
     * the same devices.
     */
    private List<String> mSearchDeviceIds;

    public XiaoOuSearchBiz(Context context, OnXiaoOuSearchCallBack callBack) {
        mDanaleLoginBiz = new DanaleLoginBiz(this, context);
        mOnXiaoOuSearchCallBack = callBack;
    }

    /**
     * 搜索小欧设备
     */
    public void searchXiaoOuDevice() {
        Connection.searchLanDevice(0, DeviceType.ALL, new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult result) {
                // Results for any other command are ignored, and in that case neither
                // searchSuccess nor searchFail is called.
                if (result.getRequestCommand() == DeviceCmd.searchLanDevice) {
                    // 局域网搜索到的设备信息
                    SearchLanDeviceResult lanDeviceResult = (SearchLanDeviceResult) result;
                    //搜索到设备 检测设备是否添加
                    if (lanDeviceResult.getLanDeviceList() != null && lanDeviceResult.getLanDeviceList().size() > 0) {
                        // Ids keep the order of the LAN list, and all of them go into a single
                        // add-state request.
                        List<String> deviceIds = new ArrayList<String>();
                        for (int i = 0; i < lanDeviceResult.getLanDeviceList().size(); i++) {
                            deviceIds.add(((LanDevice) lanDeviceResult.getLanDeviceList().get(i)).getDeviceId());
                        }
                        checkDeviceAddState(deviceIds);
                    } else {
                        //没有搜索到设备
                        mOnXiaoOuSearchCallBack.searchSuccess(new ArrayList<String>());
                    }
                }
            }

            @Override
            public void onFailure(DeviceResult result, int errorCode) {
                // 发送失败
                mOnXiaoOuSearchCallBack.searchFail();
            }
        });
    }

    /**
     * 确认设备是否已经添加
     *
     * @param deviceIds
     */
    private void checkDeviceAddState(List<String> deviceIds) {
        // Stored before the request so that a retry after re-login uses the same list.
        mSearchDeviceIds = deviceIds;
        Danale.getSession().getDeviceAddState(0, deviceIds, 1, deviceIds.size(), new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                // 获得设备的添加状态列表
                List<DeviceAddState> deviceAddStates = ((GetDeviceAddStateResult) result).getDeviceState();
                // Only NO_ADDED states are kept. If three devices were found and one is already
                // added, searchSuccess gets the other two ids. If all three are added, it gets an
                // empty list.
                List<String> unAddDevices = new ArrayList<String>();
                for (int i = 0; i < deviceAddStates.size(); i++) {
                    // 如果该设备并没有被添加到某一个账户下，则加入到列表中
                    if (AddType.NO_ADDED == deviceAddStates.get(i).getAddType()) {
                        unAddDevices.add(deviceAddStates.get(i).getDeviceId());
                    }
                }
                mOnXiaoOuSearchCallBack.searchSuccess(unAddDevices);
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                // 发送失败
                if (errorCode==1005) {
                    // Instead of failing here, a new token is requested, and the search then
                    // finishes through loginDanaleSuccess or one of the failure callbacks.
                    mDanaleLoginBiz.getDanaleAccessToken();
                }else {
                    mOnXiaoOuSearchCallBack.searchFail();
                }

            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                // 登录状态出错时重新获取token

                if (e.getType() == HttpException.ExceptionType.client) {
                    // The cast holds because the exception type was checked as client just above.
                    if (((HttpClientException) e).getExceptionType() == HttpClientException.ClientException.LoginStatusError) {
                        mDanaleLoginBiz.getDanaleAccessToken();
                    } else {
                        mOnXiaoOuSearchCallBack.searchFail();
                    }
                } else {
                    mOnXiaoOuSearchCallBack.searchFail();
                }
            }
        });

    }

    @Override
    public void getTokenFail() {
        // Token failure, login failure and login-count-out all end the search with searchFail.
        mOnXiaoOuSearchCallBack.searchFail();
    }

    @Override
    public void loginDanaleSuccess() {
        // Retries only the add-state check with the ids kept from the last search; no new LAN scan
        // is made.
        checkDeviceAddState(mSearchDeviceIds);
    }

    @Override
    public void loginDanaleFail() {
        mOnXiaoOuSearchCallBack.searchFail();
    }

    @Override
    public void loginCountOut() {
        mOnXiaoOuSearchCallBack.searchFail();
    }
}
