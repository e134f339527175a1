/*
 * Wraps four device countdown requests: add, modify, activate and delete. Each method builds a new
 * request object, attaches a listener that accepts only the matching event type and passes it to
 * the caller's DataListener, then starts the request. For add and modify, the data handed to the
 * caller is the countdown carried by the event. For activate and delete, the event itself is
 * passed again as the data. Results reach the caller only through that listener, and each listener
 * is set before its start call.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.model.ActivateCountdown;
import com.zenlavex.homemate.model.AddCountdown;
import com.zenlavex.homemate.model.DeleteCountdown;
import com.zenlavex.homemate.model.ModifyCountdown;

/**
 * 倒计时设置 API
 *
 */
public class CountDownApi extends ZenlavexApi {

    /**
     * 为设备创建一个倒计时
     *
     * @param userName     用户名
     * @param countdown    创建的倒计时实体类
     * @param dataListener 与创建倒计时时返回的messageId进行匹配的资源，得到的结果是创建倒计时时返回的和服务器连接的状态，可用于决定UI改变，对UI进行更新
     */
    public static void createCountDown(String userName, final Countdown countdown, final BaseResultListener.DataListener dataListener) {
        // The empty onAddCountdownResult override drops uid, serial, result and countdownId, so
        // callers must read them from the event.
        AddCountdown addCountdown = new AddCountdown(context) {

            @Override
            public void onAddCountdownResult(String uid, long serial, int result, String countdownId) {

            }
        };
        addCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // With a null dataListener the request is still sent, but its result is discarded.
                if (dataListener != null) {
                    // An event of any other type produces no callback at all, so the caller may
                    // never hear back.
                    if (event instanceof AddCountdownEvent) {
                        AddCountdownEvent addCountdownEvent = (AddCountdownEvent) event;
                        // The data is the countdown read from the event, not the countdown
                        // argument, so it reflects what the request returned.
                        dataListener.onResultReturn(event, addCountdownEvent.getCountdown());
                    }
                }
            }
        });
        // Runs only after the listener above is attached.
        addCountdown.startAddCountdown(userName, countdown);
    }

    /**
     * 为设备设置一个倒计时
     *
     * @param userName     用户名
     * @param countdown    修改的倒计时实体类
     * @param dataListener 与创建倒计时时返回的messageId进行匹配的资源，得到的结果是创建倒计时时返回的和服务器连接的状态，可用于决定UI改变，对UI进行更新
     */
    public static void modifyCountDown(String userName, final Countdown countdown, final BaseResultListener.DataListener dataListener) {
        // The empty callback override means serial and result are reachable only through the
        // event.
        ModifyCountdown modifyCountdown = new ModifyCountdown(context) {

            @Override
            public void onModifyCountdownResult(String uid, long serial, int result) {

            }
        };

        modifyCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (dataListener != null) {
                    // A non-matching event is ignored without notice.
                    if (event instanceof ModifyCountdownEvent) {
                        ModifyCountdownEvent modifyCountdownEvent = (ModifyCountdownEvent) event;
                        // As with create, the payload comes from the event, not from the passed
                        // countdown.
                        dataListener.onResultReturn(event, modifyCountdownEvent.getCountdown());
                    }
                }
            }
        });
        modifyCountdown.startModifyCountdown(userName, countdown);

    }


    /**
     * 为设备启用/关闭一个倒计时
     *
     * @param userName     用户名
     * @param uid          家庭id
     * @param controlValue 控制指令 0-停止 ，1-激活
     * @param dataListener 与创建倒计时时返回的messageId进行匹配的资源，得到的结果是创建倒计时时返回的和服务器连接的状态，可用于决定UI改变，对UI进行更新
     */
    public static void activateCountDownTask(String userName, String uid, String deviceId, int controlValue, final BaseResultListener.DataListener dataListener) {
        // Unlike the other three methods, no callback is overridden here; the plain request object
        // is enough.
        ActivateCountdown activateCountdown = new ActivateCountdown(context);
        activateCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    if (baseEvent instanceof ActivateCountdownEvent) {
                        ActivateCountdownEvent event = (ActivateCountdownEvent) baseEvent;
                        // The same event object fills both arguments, so callers cast the data
                        // back to ActivateCountdownEvent.
                        dataListener.onResultReturn(baseEvent, event);
                    }
                }
            }
        });
        // controlValue is passed through unchecked; 0 stops and 1 activates, per the parameter
        // doc.
        activateCountdown.startActivateCountdown(userName, uid, deviceId, controlValue);
    }


    /**
     * 删除设置的倒计时
     *
     * @param userName     用户名
     * @param uid          家庭id
     * @param deviceId     设备ID
     * @param dataListener 与创建倒计时时返回的messageId进行匹配的资源，得到的结果是创建倒计时时返回的和服务器连接的状态，可用于决定UI改变，对UI进行更新
     */
    public static void deleteCountDown(String userName, String uid, String deviceId, final BaseResultListener.DataListener dataListener) {
        // The override's uid parameter shadows the method's uid and is unused.
        DeleteCountdown deleteCountdown = new DeleteCountdown(context) {
            @Override
            public void onDeleteCountdownResult(String uid, long serial, int result) {

            }
        };

        deleteCountdown.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    if (baseEvent instanceof DeleteCountdownEvent) {
                        DeleteCountdownEvent event = (DeleteCountdownEvent) baseEvent;
                        // As in activate, the event doubles as the data argument.
                        dataListener.onResultReturn(baseEvent, event);
                    }
                }
            }
        });
        deleteCountdown.startDeleteCountdown(userName, uid, deviceId);

    }


}
