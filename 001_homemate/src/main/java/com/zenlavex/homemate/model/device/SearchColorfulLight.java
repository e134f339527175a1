/*
 * Finds full-colour lights on the local network by running a gateway search over Wi-Fi and
 * matching each found gateway against stored devices. Off Wi-Fi no search runs and the listener
 * gets an error code instead. Results arrive in the SearchGateway onSearch callback. It keeps
 * stored devices of type 116 and passes them to the listener. The listener has to be set before
 * starting, or both outcomes are lost.
 */
package com.zenlavex.homemate.model.device;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**查询局域网内全彩灯。
 */
public class SearchColorfulLight {
    private Context mContext;
    private SearchGateway mSearchGateway;
    private OnSearchColorfulLightListener mOnSearchColorfulLightListener;

    public SearchColorfulLight(Context context) {
        this.mContext = context;
    }

    /**开始查询灯
     */
    public void startsSearchColorfulLight() {
        // The search runs only on Wi-Fi. Any other state goes to the failure branch.
        if (NetUtil.isWifi(mContext)) {
            initSearchGateway();
            mSearchGateway.search();
        } else {
            if (mOnSearchColorfulLightListener != null) {
                // Mobile data without Wi-Fi gives WIFI_DISCONNECT. No network at all gives
                // NET_DISCONNECT.
                int errorCode = NetUtil.isNetworkEnable(mContext) ? ErrorCode.WIFI_DISCONNECT : ErrorCode.NET_DISCONNECT;
                mOnSearchColorfulLightListener.onSearchFail(errorCode);
            }
        }
    }

    /**停止查询彩灯。
     */
    public void stopSearchColorfulLight() {
        // If no search was ever started on Wi-Fi there is no searcher, and stop does nothing.
        if (mSearchGateway != null) {
            mSearchGateway.stopSearch();
        }

    }

    private void initSearchGateway() {
        // The searcher is built once and reused, so repeated starts run the same instance.
        if (mSearchGateway != null) {
            return;
        }
        mSearchGateway = new SearchGateway(mContext) {

            public void onSearch(List<GatewayInfo> gatewayInfoList) {
                // 从数据库中找出查到的彩灯
                List<Device> deviceList = new ArrayList<Device>();
                // A null or empty result still calls the listener, with an empty list.
                if (CollectionUtils.isNotEmpty(gatewayInfoList)) {
                    for (GatewayInfo info : gatewayInfoList) {
                        Device d = DeviceDao.getInstance().selDeviceByUidAndModel(info.uid, info.model);
                        // A gateway with no stored row, or with a row whose type is not 116, is
                        // left out. For example, three gateways with one stored light of type 116
                        // give a one-item list.
                        if (d != null && d.getDeviceType() == 116) {
                            deviceList.add(d);
                        }
                    }
                }
                if (mOnSearchColorfulLightListener != null) {
                    mOnSearchColorfulLightListener.onSearchedColorfulLights(deviceList);
                }
            }
        };
    }

    /**设置查询彩灯监听器。
     * @param onSearchColorfulLightListener
     */
    public void setOnSearchColorfulLightListener(OnSearchColorfulLightListener onSearchColorfulLightListener) {
        // Replaces any earlier listener. Passing null silences both callbacks.
        mOnSearchColorfulLightListener = onSearchColorfulLightListener;
    }

    /**查询彩灯监听器。
     */
    public interface OnSearchColorfulLightListener {

        /**查询到彩灯。
         */
        void onSearchedColorfulLights(List<Device> colorfulLightList);

        /**查询彩灯失败。
         */
        void onSearchFail(int errorCode);
    }
}
