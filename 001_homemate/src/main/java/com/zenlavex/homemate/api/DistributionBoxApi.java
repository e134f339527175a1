/*
 * Queries distribution box and controller data, and sends controller on/off, protection and sort
 * commands. The box data query uses a new object per call. The controller data query and the three
 * commands use instances fetched with getInstance(), and each call sets its listener on that
 * instance before sending. The two query methods check the event type and pass the caller a
 * payload: a DistributionBoxData or a raw list. The three command methods hand the caller's
 * listener over unchanged and take the user name from getUserName() rather than a parameter.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.model.distributionbox.ControllerDataQuery;
import com.zenlavex.homemate.model.distributionbox.ControllerOnOff;
import com.zenlavex.homemate.model.distributionbox.ControllerProtect;
import com.zenlavex.homemate.model.distributionbox.ControllerSort;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;

import java.util.List;

public class DistributionBoxApi extends ZenlavexApi {

    /**
     * 查询配电箱数据
     *
     * @param uid
     * @param deviceId
     * @param dataListener
     */
    public static void queryDistributionBoxData(String userName, String uid, int deviceId, final BaseResultListener.DataListener dataListener) {
        DistributionBoxDataQuery distributionBoxDataQuery = new DistributionBoxDataQuery();
        distributionBoxDataQuery.setEventDataListener(new BaseResultListener() {

            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // A null listener or an event of another type yields no callback, and the query
                // result is dropped.
                if (dataListener != null && baseEvent instanceof DistributionBoxDataQueryEvent) {
                    DistributionBoxDataQueryEvent distributionBoxDataQueryEvent = (DistributionBoxDataQueryEvent) baseEvent;
                    // The payload is read from the event, so it may be whatever the event carries,
                    // including null.
                    DistributionBoxData distributionBoxData = distributionBoxDataQueryEvent.getDistributionBoxData();
                    dataListener.onResultReturn(distributionBoxDataQueryEvent, distributionBoxData);
                }
            }
        });
        distributionBoxDataQuery.queryDistributionBoxData(userName, uid, deviceId);
    }

    /**
     * 查询控制器数据
     *
     * @param uid
     * @param dataListener
     */
    public static void queryControllerData(String userName, String uid, final BaseResultListener.DataListener dataListener) {
        // getInstance() is called twice; the listener must be set on the instance that then sends
        // the query.
        ControllerDataQuery.getInstance().setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof ControllerDataQueryEvent) {
                    ControllerDataQueryEvent controllerDataQueryEvent = (ControllerDataQueryEvent) baseEvent;
                    // The raw List carries no element type, so callers cast its elements
                    // themselves.
                    List distributionBoxControllerList = controllerDataQueryEvent.getControllerDataList();
                    dataListener.onResultReturn(controllerDataQueryEvent, distributionBoxControllerList);
                }
            }
        });
        ControllerDataQuery.getInstance().queryControllerData(userName, uid);
    }

    /**
     * 打开/关闭控制器
     *
     * @param uid           家庭id
     * @param controllerId  控制器ID
     * @param isOn          true-打开，false-关闭
     * @param eventListener
     */
    public static void onOffController(String uid, String controllerId, boolean isOn, BaseResultListener eventListener) {
        // The caller's listener is attached as is, with no type filtering, so it receives whatever
        // event the command reports.
        ControllerOnOff.getInstance().setEventDataListener(eventListener);
        // The user name comes from getUserName(), so these commands act for the name that call
        // returns, not one the caller passes.
        ControllerOnOff.getInstance().onOffController(getUserName(), uid, controllerId, isOn);
    }

    /**
     * 开启/关闭控制器保护
     *
     * @param uid             家庭id
     * @param controllerId    控制器ID
     * @param isOn            true-打开，false-关闭
     * @param surgeProtect    浪涌保护
     * @param fullVoltProtect 全电压保护
     * @param eventListener
     */
    public static void protectController(String uid, String controllerId, boolean isOn, int surgeProtect, int fullVoltProtect, BaseResultListener eventListener) {
        ControllerProtect.getInstance().setEventDataListener(eventListener);
        // surgeProtect and fullVoltProtect are forwarded unchanged, alongside isOn.
        ControllerProtect.getInstance().protectController(getUserName(), uid, controllerId, isOn, surgeProtect, fullVoltProtect);
    }

    /**
     * 控制器排序
     *
     * @param uid                家庭id
     * @param controllerIdsOrder 控制器ID的排序
     * @param eventListener
     */
    public static void sortController(String uid, List<String> controllerIdsOrder, BaseResultListener eventListener) {
        ControllerSort.getInstance().setEventDataListener(eventListener);
        // The list order given by the caller is sent as the controller order, unchanged.
        ControllerSort.getInstance().sortController(getUserName(), uid, controllerIdsOrder);
    }

}
