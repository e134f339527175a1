/*
 * Singleton that takes pushed info messages, drops repeats by message id, acknowledges each new
 * one, converts it into a type-specific message object and passes the result to one registered
 * listener. InfoPushEvent is delivered to onEventMainThread after registerInfoPush, and the
 * handler runs processInfoPushMsg under the instance lock. A null return means the message is not
 * shown. processInfoPushMsg also updates local timing, countdown, push-setting and device-online
 * records. mMessageIds keeps handled ids across calls until clearMessageIds, and the first
 * getInstance call throws NullPointerException if both its context and mContext are null.
 */
package com.zenlavex.homemate.model.push;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.ble.record.BleLockRecordObserver;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.InfoPushCountdownInfo;
import com.zenlavex.homemate.bo.InfoPushDeviceOnlineInfo;
import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.InfoPushSensorSetInfo;
import com.zenlavex.homemate.bo.InfoPushTimerInfo;
import com.zenlavex.homemate.bo.InfoPushTimerSetInfo;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.InfoPushEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Class Summary: 信息推送类
 */
public class InfoPush extends BaseAppToGatewayOrServer {
    /**
     * volatile makes the double-checked lazy creation in getObj and initInfoPush publish a fully
     * built instance to other threads.
     */
    private static volatile InfoPush infoPush;
    /**
     * 消息处理的id集合
     */
    private ConcurrentHashSet<String> mMessageIds = new ConcurrentHashSet<String>();
    private DeviceStatusDao mDeviceStatusDao;
    private MessageDao mMessageDao;
    private MessagePushDao messagePushDao;
    private OnInfoPushListener mOnInfoPushListener;
    private TimingDao mTimingDao;
    private CountdownDao mCountdownDao;

    /**
     * A null context is accepted only if mContext is already set, so a later getInstance(null)
     * works once a context has been supplied.
     */
    private InfoPush(Context context) {
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        mMessageDao = new MessageDao();
        messagePushDao = new MessagePushDao();
        mDeviceStatusDao = DeviceStatusDao.getInstance();
        mTimingDao = new TimingDao();
        mCountdownDao = new CountdownDao();
    }

    public static InfoPush getInstance(Context context) {
        return getObj(context);
    }

    /**
     * The unsynchronized null check is the fast path; initInfoPush checks again under the class
     * lock, so concurrent first calls still build only one instance.
     */
    private static InfoPush getObj(Context context) {
        if (infoPush == null) {
            initInfoPush(context);
        }
        return infoPush;
    }

    private static synchronized void initInfoPush(Context context) {
        if (infoPush == null) {
            infoPush = new InfoPush(context);
        }
    }

    /**
     * 注册消息推送接口
     *
     * @param listener 消息推送监听
     */
    public void registerInfoPush(OnInfoPushListener listener) {
        // Only one listener is held, so each call replaces the previous one. Passing null keeps
        // event processing active but stops the UI callback.
        MyLogger.commLog().d("registerInfoPush()-listener:" + listener);
        registerEvent(this);
        mOnInfoPushListener = listener;
    }

    /**
     * 接收信息推送事件，处理后回调给监听者
     */
    public final void onEventMainThread(final InfoPushEvent infoPushEvent) {
        // The lock on this makes messages run one at a time, so the check-then-record of a message
        // id in processInfoPushMsg cannot interleave between events.
        synchronized (this) {
            InfoPushMsg infoPushMsg = infoPushEvent.getInfoPushMsg();
            MyLogger.commLog().d("infoPushMsg = " + infoPushMsg);
            infoPushMsg = processInfoPushMsg(infoPushMsg);
            if (infoPushMsg == null) {
                return;
            }
            // UI监听
            if (mOnInfoPushListener != null) {
                mOnInfoPushListener.onInfoPush(infoPushMsg);
            }
        }
    }

    /**
     * 记录已处理的消息id
     *
     * @param messageId 消息id
     */
    public void recordHandleMessageId(String messageId) {
        // Empty ids are never stored, so isHandledMessage returns false for them and a message
        // without an id is never dropped as a duplicate.
        if (!android.text.TextUtils.isEmpty(messageId)) {
            mMessageIds.add(messageId);
        }
    }

    /**
     * 判断消息是否已处理
     *
     * @param messageId 消息id
     * @return true:已处理
     */
    public boolean isHandledMessage(String messageId) {
        return !android.text.TextUtils.isEmpty(messageId) && mMessageIds.contains(messageId);
    }

    /**
     * 清空消息id集合
     */
    public void clearMessageIds() {
        // After clearing, an id seen before is treated as new again: it is acknowledged and
        // processed a second time.
        mMessageIds.clear();
    }

    /**
     * 处理消息推送
     *
     * @param pushMsg 推送消息
     * @return 处理后的消息，null表示不需要显示
     */
    public InfoPushMsg processInfoPushMsg(InfoPushMsg pushMsg) {
        // pushMsg must not be null, because its id is read before any check.
        String messageId = pushMsg.getMessageId();
        // 返回信息推送的结果
        if (!StringUtil.isEmpty(messageId)) {
            // A repeated id returns null before the acknowledgement, database updates or listener
            // call, so each id produces at most one callback.
            if (isHandledMessage(messageId)) {// 防止重复信息推送
                MyLogger.kLog().w("This message already handled.infoPushMsg:" + pushMsg);
                return null;
            } else {
                recordHandleMessageId(messageId);
                // Acknowledges the new message with command 82, passing the message id in the uid
                // position and result 0.
                returnResult(82, pushMsg.getMessageId(),
                        (int) pushMsg.getSerial(), 0);
            }
        }
        String userId = UserCache.getCurrentUserId(mContext);
        String familyId = pushMsg.getFamilyId();
        String curFamilyId = pushMsg.getCurFamilyId();
        // The family id falls back to the current family when the message has none. It is used for
        // the BLE lock record check and the push-setting queries below.
        if (TextUtils.isEmpty(familyId)) {
            familyId = FamilyCache.getCurrentFamilyId();
        }
        // This is looked up once. The types 0, 1, 3, 10, 11, 39, 12 and 13 skip conversion when
        // the message is already stored and return the original object. Types 4, 5, 8, 42, 43, 44
        // and any other type are converted regardless.
        boolean isMessageExist = mMessageDao.isMessageExist(messageId);
        // Type 0 is a timer execution. An empty order after conversion returns null, so the
        // message is hidden.
        if (pushMsg.getInfoType() == 0) {
            if (!isMessageExist) {
                //进入定时执行后消息处理
                InfoPushTimerInfo infoPushTimerInfo = new InfoPushTimerInfo();
                infoPushTimerInfo.setPushMsg(pushMsg);
                infoPushTimerInfo.processData();
                pushMsg = infoPushTimerInfo;
                if (StringUtil.isEmpty(infoPushTimerInfo.getOrder())) {
                    return null;
                } else {
                    String timingId = infoPushTimerInfo.getTimingId();
                    Timing timing = mTimingDao.selTiming(timingId);
                    // Only a timing with week value 0 has its pause flag reset to 0. Timings with
                    // any other week value are left as they are.
                    if (timing != null && timing.getWeek() == 0) {
                        timing.setIsPause(0);
                        mTimingDao.updTiming(timing);
                    }
                }
            }
        } else if (pushMsg.getInfoType() == 39) {
            // Type 39 is converted by InfoPushDoorLockAlarm. The BLE lock check after it sits
            // outside the existence guard, so it runs for stored messages too.
            if (!isMessageExist) {
                //进入报警消息处理
                InfoPushPropertyReportInfo infoPushMsgInfo = new InfoPushDoorLockAlarm();
                infoPushMsgInfo.setPushMsg(pushMsg);
                infoPushMsgInfo.processData();
                pushMsg = infoPushMsgInfo;
            }
            String deviceId = pushMsg.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                Device device = DeviceDao.getInstance().getDevice(deviceId);
                if (device != null && ProductManager.isBLELock(device)) {
                    //检测是否有未拉取的蓝牙锁记录
                    BleLockRecordObserver.getInstance().checkBleLockStatusChange(familyId, device);
                }
            }
        } else if (pushMsg.getInfoType() != 12 && pushMsg.getInfoType() != 13) {
            if (pushMsg.getInfoType() == 1) {
                //进入属性变化后消息处理
                if (!isMessageExist) {
                    InfoPushPropertyReportInfo infoPushMsgInfo = new InfoPushPropertyReportInfo();
                    infoPushMsgInfo.setPushMsg(pushMsg);
                    infoPushMsgInfo.processData();
                    pushMsg = infoPushMsgInfo;
                }
            } else if (pushMsg.getInfoType() == 3) {
                //进入定时器状态更新后消息处理
                if (!isMessageExist) {
                    InfoPushTimerInfo infoPushTimerInfo = new InfoPushTimerInfo();
                    infoPushTimerInfo.setPushMsg(pushMsg);
                    infoPushTimerInfo.processData();
                    pushMsg = infoPushTimerInfo;
                    // Type 3 copies the pushed status straight into the timing's pause flag, if a
                    // timing with that id exists locally.
                    String timingId = infoPushTimerInfo.getTimingId();
                    int status = infoPushTimerInfo.getStatus();
                    Timing timing = mTimingDao.selTiming(timingId);
                    if (timing != null) {
                        timing.setIsPause(status);
                        TimingDao timingDao = new TimingDao();
                        timingDao.updTiming(timing);
                    }
                }
            } else if (pushMsg.getInfoType() == 4) {
                //进入定时开关后消息处理
                InfoPushTimerSetInfo infoPushTimerSetInfo = new InfoPushTimerSetInfo();
                // Type 4 sets a push switch. An empty device id means the global record (type 0),
                // created if missing. Otherwise it means the record of that device (type 1).
                infoPushTimerSetInfo.setPushMsg(pushMsg);
                infoPushTimerSetInfo.processData();
                pushMsg = infoPushTimerSetInfo;
                String deviceId = infoPushTimerSetInfo.getDeviceId();
                int status = infoPushTimerSetInfo.getStatus();
                if (StringUtil.isEmpty(deviceId)) {
                    MessagePush message = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
                    if (message == null) {
                        message = new MessagePush();
                    }
                    message.setType(0);
                    message.setUserId(userId);
                    message.setTaskId(deviceId);
                    message.setIsPush(status);
                    message.setDelFlag(0);
                    messagePushDao.insertData(message);
                } else {
                    // Unlike the global path, the per-device record is used without creating it
                    // first, so it must already exist for this user, family and device.
                    MessagePush message = messagePushDao.getMessagePushByType(userId, familyId, deviceId, 1);
                    message.setType(1);
                    message.setUserId(userId);
                    message.setTaskId(deviceId);
                    message.setIsPush(status);
                    message.setDelFlag(0);
                    messagePushDao.insertData(message);
                }
                //拆分两种情况:第一种children 的taskId传 null 表示全局，其他设备全设置
                if (StringUtil.isEmpty(deviceId)) {
                    // A global change copies the status to every type 1 record of the user and
                    // family. A device change to 0 also sets the type 0 record to 0. For example,
                    // a device push with status 0 turns off both that device and the global
                    // switch, while status 1 leaves the global switch unchanged.
                    messagePushDao = new MessagePushDao();
                    List<MessagePush> messages = messagePushDao.getUserMessagePushesByType(userId, familyId, 1);
                    for (MessagePush messagePush : messages) {
                        messagePush.setIsPush(status);
                    }
                    messagePushDao.updateListData(messages);
                } else {
                    //第二种是全局处于关闭状态时，其他孩子也要处于关闭状态
                    if (status == 0) {
                        messagePushDao = new MessagePushDao();
                        MessagePush message = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
                        if (message != null) {
                            message.setIsPush(0);
                            messagePushDao.insertData(message);
                        }
                    }
                }
            } else if (pushMsg.getInfoType() == 8) {
                //进入传感器消息开关推送后的处理
                InfoPushSensorSetInfo infoPushSensorSetInfo = new InfoPushSensorSetInfo();
                // Type 8 is the sensor message switch. It uses types 2 (global) and 3 (per device)
                // the same way type 4 uses 0 and 1, but it always inserts a new record with the
                // pushed time window.
                infoPushSensorSetInfo.setPushMsg(pushMsg);
                infoPushSensorSetInfo.processData();
                pushMsg = infoPushSensorSetInfo;
                String deviceId = infoPushSensorSetInfo.getDeviceId();
                int status = infoPushSensorSetInfo.getStatus();
                String startTime = infoPushSensorSetInfo.getStartTime();
                String endTime = infoPushSensorSetInfo.getEndTime();
                int week = infoPushSensorSetInfo.getWeek();
                // A week value of 0 is stored as 0xff (255). Every other value is stored
                // unchanged.
                if (week == 0) {
                    week = 0xff;
                }
                MessagePush messagePush = new MessagePush();
                messagePush.setUserId(userId);
                if (StringUtil.isEmpty(deviceId)) {
                    messagePush.setType(2);
                } else {
                    messagePush.setType(3);
                }
                messagePush.setTaskId(deviceId);
                messagePush.setIsPush(status);
                messagePush.setStartTime(startTime);
                messagePush.setEndTime(endTime);
                messagePush.setWeek(week);
                messagePush.setDelFlag(0);
                messagePushDao.insertData(messagePush);
                //拆分两种情况:第一种children 的taskId传 null 表示全局，其他设备全设置
                if (StringUtil.isEmpty(deviceId)) {
                    messagePushDao = new MessagePushDao();
                    // A global change copies the status to all type 3 records. A device change to
                    // 0 also sets the type 2 record to 0.
                    List<MessagePush> messages = messagePushDao.getUserMessagePushesByType(userId, familyId, 3);
                    for (MessagePush messagePush1 : messages) {
                        messagePush1.setIsPush(status);
                    }
                    messagePushDao.updateListData(messages);
                } else {
                    //第二种是全局处于关闭状态时，其他孩子也要处于关闭状态
                    if (status == 0) {
                        messagePushDao = new MessagePushDao();
                        MessagePush messages = messagePushDao.getParentsMessagePushByType(userId, familyId, 2);
                        if (messages != null) {
                            messages.setIsPush(status);
                            messagePushDao.insertData(messages);
                        }
                    }
                }
            } else if (pushMsg.getInfoType() == 5) {
                InfoPushDeviceOnlineInfo infoPushDeviceOnlineInfo = new InfoPushDeviceOnlineInfo();
                infoPushDeviceOnlineInfo.setPushMsg(pushMsg);
                // Type 5 carries a device online state. It is stored only when the converted
                // message has a non-empty device id.
                infoPushDeviceOnlineInfo.processData();
                pushMsg = infoPushDeviceOnlineInfo;
                String deviceId = infoPushDeviceOnlineInfo.getDeviceId();
                int online = infoPushDeviceOnlineInfo.getOnline();
                if (!StringUtil.isEmpty(deviceId)) {
                    mDeviceStatusDao.updDeviceOnlineByDeviceId(deviceId, online);
                }
            } else if (pushMsg.getInfoType() == 11) {//接收到倒计时到期的消息
                // Type 11 marks a countdown as finished. It is handled only when the message is
                // new and has non-empty text, and then it sets the local countdown's pause flag to
                // 0.
                if (!isMessageExist && !StringUtil.isEmpty(pushMsg.getText())) {
                    InfoPushCountdownInfo infoPushCountdownInfo = new InfoPushCountdownInfo();
                    infoPushCountdownInfo.setPushMsg(pushMsg);
                    infoPushCountdownInfo.processData();
                    pushMsg = infoPushCountdownInfo;
                    String countdownId = infoPushCountdownInfo.getCountdownId();
                    Countdown countdown = mCountdownDao.selCountdown(countdownId);
                    if (countdown != null) {
                        //倒计时已结束
                        countdown.setIsPause(0);
                        mCountdownDao.updCountdown(countdown);
                    }
                }
            } else if (pushMsg.getInfoType() == 10) {//接收到倒计时状态更新的消息
                if (!isMessageExist) {
                    // Type 10 replaces the local countdown's pause flag, start time and duration
                    // with the pushed values, if the countdown exists.
                    InfoPushCountdownInfo infoPushCountdownInfo = new InfoPushCountdownInfo();
                    infoPushCountdownInfo.setPushMsg(pushMsg);
                    infoPushCountdownInfo.processData();
                    pushMsg = infoPushCountdownInfo;
                    String countdownId = infoPushCountdownInfo.getCountdownId();
                    Countdown countdown = mCountdownDao.selCountdown(countdownId);
                    if (countdown != null) {
                        int status = infoPushCountdownInfo.getStatus();
                        int startTime = infoPushCountdownInfo.getStartTime();
                        int time = infoPushCountdownInfo.getTime();
                        // The duration in minutes is (time - startTime) / 60 with integer
                        // division. For example, time 1800 and startTime 600 give 20, and a gap of
                        // 90 gives 1.
                        int interval = (time - infoPushCountdownInfo.getStartTime()) / 60;//倒计时时长（单位：秒）转为单位分钟
                        countdown.setIsPause(status);//重新设置暂停状态位
                        countdown.setStartTime(startTime);//重新设置倒计时的开始时间
                        countdown.setTime(interval);//重新设置倒计时的时长
                        mCountdownDao.updCountdown(countdown);
                    }
                }
            } else if (pushMsg.getInfoType() == 44) {
                //接收到饮水应用的消息
                InfoPushDrinkWaterRemind infoPushDrinkWaterRemind = new InfoPushDrinkWaterRemind();
                // Types 44, 42 and 43 are converted by their own processors without the existence
                // check and without any database update here.
                infoPushDrinkWaterRemind.setPushMsg(pushMsg);
                infoPushDrinkWaterRemind.processData();
                pushMsg = infoPushDrinkWaterRemind;
            } else if (pushMsg.getInfoType() == 42 || pushMsg.getInfoType() == 43) {
                InfoPushWaterPurification infoPushWaterPurification = new InfoPushWaterPurification();
                infoPushWaterPurification.setPushMsg(pushMsg);
                infoPushWaterPurification.processData();
                pushMsg = infoPushWaterPurification;
            } else {
                // 其他类型消息处理
                pushMsg = ProcessPushMsg.processMsg(pushMsg);
            }
        } else {
            // Types 12 and 13: a new message is converted as a normal door-lock message, then the
            // same BLE lock record check as type 39 runs for a known BLE lock device.
            if (!isMessageExist) {
                //门锁普通消息处理
                InfoPushDoorLockNormal infoPushMsgInfo = new InfoPushDoorLockNormal();
                infoPushMsgInfo.setPushMsg(pushMsg);
                infoPushMsgInfo.processData();
                pushMsg = infoPushMsgInfo;
            }
            String deviceId = pushMsg.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                Device device = DeviceDao.getInstance().getDevice(deviceId);
                if (device != null && ProductManager.isBLELock(device)) {
                    //检测是否有未拉取的蓝牙锁记录
                    BleLockRecordObserver.getInstance().checkBleLockStatusChange(familyId, device);
                }
            }
        }
        // pushMsg 为空的消息不会显示
        if (pushMsg != null && TextUtils.isEmpty(pushMsg.getCurFamilyId())) {
            pushMsg.setCurFamilyId(curFamilyId);
        }
        return pushMsg;
    }

    /**
     * 返回执行结果命令给设备或服务器
     */
    protected void returnResult(int cmd, String uid, long serial, int result) {
        // Builds a result command for the given command, uid, serial and result.
        // processInfoPushMsg uses it with command 82 and the message id to acknowledge each new
        // push. The request config type is set to 1 before the asynchronous send.
        Command command = CommandFactory.createResultCommand(mContext, cmd, uid, serial, result);
        command.getRequestConfig().type = 1;
        doRequestAsync(command);
    }
}
