/*
 * Turns incoming push messages into in-app callbacks or status-bar notifications. nPushInfo is the
 * entry point: it triggers data refreshes, then hands the message to registered listeners when the
 * app is in the foreground, caching it if none are registered. In the background it cancels any
 * earlier notification sharing the message key and posts a new one through one shared
 * NotificationCompat.Builder. showNotification files each posted id in mIdMaps under user-and-type
 * and user-and-device keys, so cancelNotificationByDeviceId can later withdraw them. The instance
 * must come from getInstance, whose constructor creates the channel and builder before anything is
 * posted.
 */
package com.zenlavex.homemate.model.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.cache.PushMsgCache;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.PushTokenCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.PhoneBrandUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.SoundUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.vihomelib.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 移动推送消息管理类
 *
 */
public class InfoPushManager implements Handler.Callback {
    private static final String TAG = InfoPushManager.class.getSimpleName();
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile InfoPushManager sInfoPushManager;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Last notification id handed out; init resets it to 0 and showNotification pre-increments it,
     * so the first posted notification gets id 1.
     */
    private static int mNotifyId = 2;
    /**
     * 用于保存key以及对应此key的通知所发出的通知id
     */
    private final Map<String, Set<Integer>> mIdMaps = new HashMap<>();
    /**
     * 移动推送通知构造器
     */
    private NotificationCompat.Builder mBuilder;

    /**
     * Holds the last background message per message key, so the next message with that key can
     * cancel the notification whose id was stored on it.
     */
    private ConcurrentHashMap<String, InfoPushMsg> mInfoPushMsgs = new ConcurrentHashMap<>();

    public static final String notShowNotificationDeviceId = "";
    /**
     * Global switch read by showNotification: while it is true nothing is posted, but nPushInfo
     * still stores and caches the message.
     */
    public static boolean notShowNotification = false;

    /**
     * The first null check runs without a lock; init repeats the check under the class lock, so
     * only one instance is ever created.
     */
    public static InfoPushManager getInstance(Context context) {
        if (sInfoPushManager == null) {
            init(context);
        }
        return sInfoPushManager;
    }

    private static synchronized void init(Context context) {
        if (sInfoPushManager == null) {
            sInfoPushManager = new InfoPushManager(context);
            mNotifyId = 0;
        }
    }

    private InfoPushManager(Context context) {
        mContext = context;
        // Must run before any pushNotification call, because mBuilder is only assigned in
        // initNotify.
        initNotify();
    }

    /**
     * 接收消息，若程序在前台显示Dialog，若程序在后台则根据通知进行通知，点击通知查看具体通知，需要同时存在
     *
     * @param infoPushMsg 推送的对象
     */
    public void nPushInfo(InfoPushMsg infoPushMsg) {
        // Both refreshes run before the foreground check, so they happen for every message
        // wherever it ends up shown; each is skipped for a null message.
        queryUserMessage(infoPushMsg);
        queryLatestMessages(infoPushMsg);
        //App必须是可见才能显示Dialog，为了统一处理，判断是否通知用户在App中显示对话框，有些类型只显示通知栏消息，不显示Dialog
        if (AppTool.isAppOnForeground(mContext)) {
            //App前台
            if (infoPushMsg.isShowDialogOnApp()) {
                // Every registered listener gets the message; with none registered it is put in
                // PushMsgCache instead of being dropped.
                if (CollectionUtils.isNotEmpty(mOnPushMessageListeners)) {
                    for (InfoPushManager.OnPushMessageListener onPushCommonListener : mOnPushMessageListeners) {
                        if (onPushCommonListener != null) {
                            onPushCommonListener.onPushMessage(infoPushMsg);
                        }
                    }
                } else {
                    MyLogger.kLog().w("mOnPushMessageListeners is empty");
                    PushMsgCache.getInstance().cacheMsg(infoPushMsg);
                }
            } else {
                MyLogger.wlog().w("App is onForeGround and infoPushMsg showDialogOnApp is false");
            }
        } else {
            //App后台
            String messageId = infoPushMsg.getMsgKey();
            // The earlier message stored under this key is looked up so its notification can be
            // cancelled first, keeping one status-bar entry per key; a notifyId of -1 means that
            // message never got one.
            if (!TextUtils.isEmpty(messageId)) {
                InfoPushMsg oldMsg = mInfoPushMsgs.get(messageId);
                if (oldMsg != null && oldMsg.getNotifyId() != -1) {
                    //取消同一key的旧通知，同一key只在通知栏显示一条
                    cancelNotify(oldMsg.getNotifyId());
                }
            } else {
                MyLogger.kLog().d("msgKey is empty");
            }
            if (infoPushMsg.isNotification()) {
                //是否显示通知，即广播栏消息
                if (infoPushMsg.isSameFamily(FamilyManager.getCurrentFamilyId(), infoPushMsg.getFamilyId())) {
                    // When the message's family equals the current family, a tap opens
                    // msgActivityUrl, otherwise notificationActivityUrl. An empty url posts
                    // nothing, but the message is still stored and cached below.
                    if (!TextUtils.isEmpty(infoPushMsg.getMsgActivityUrl())) {
                        //设置点击此通知显示的界面
                        pushNotification(infoPushMsg, infoPushMsg.getMsgActivityUrl());
                    }
                } else {
                    if (!TextUtils.isEmpty(infoPushMsg.getNotificationActivityUrl())) {
                        //设置点击此通知显示的界面
                        pushNotification(infoPushMsg, infoPushMsg.getNotificationActivityUrl());
                    }
                }
                // 为了能够关闭Dialog，必须保存起来
                if (messageId != null) {
                    // Stored after pushNotification, so the saved message already carries the
                    // notifyId written by showNotification, which the next same-key message will
                    // cancel.
                    mInfoPushMsgs.put(messageId, infoPushMsg);
                }
                // The message is cached for a dialog even though it was also posted as a
                // notification.
                if (infoPushMsg.isShowDialogAfterEnterApp()) {
                    PushMsgCache.getInstance().cacheMsg(infoPushMsg);
                }
            }
        }
    }

    private void queryUserMessage(InfoPushMsg infoPushMsg) {
        if (infoPushMsg != null) {
            int infoType = infoPushMsg.getInfoType();
            int messageType = infoPushMsg.getMessageType();
            String familyId = infoPushMsg.getFamilyId();
            // Asks LoadUtil to reload user messages of this message type for the family, but only
            // for info types InfoPushUtil selects.
            if (InfoPushUtil.isNeedQueryUserMessageType(infoType)) {
                LoadUtil.queryUserMessage(messageType, familyId);
            }
        }
    }

    private void queryLatestMessages(InfoPushMsg infoPushMsg) {
        if (infoPushMsg != null) {
            int infoType = infoPushMsg.getInfoType();
            String familyId = infoPushMsg.getFamilyId();
            // Reloads the latest messages for the family, but only for info types InfoPushUtil
            // selects.
            if (InfoPushUtil.isNeedQueryLastMessageType(infoType)) {
                LoadUtil.queryLatestMessages(familyId);
            }
        }
    }

    /**
     * 推送通知
     *
     * @param infoPushMsg     推送消息的对象
     * @param notActivityPath 显示内容的类的路径
     */
    private void pushNotification(final InfoPushMsg infoPushMsg, final String notActivityPath) {
        //华为设备支持华为推送、已有华为推送token并已开启华为推送通知
        boolean isHuaweiSupportNc = PhoneBrandUtils.isHuaweiSupportNc() && !StringUtil.isEmpty(PushTokenCache.getHuaweiToken()) && PushTokenCache.isHuaweiReceiveNotifyEnabled();
        //小米
        boolean isXiaomiPushNc = PhoneBrandUtils.isXiaomiSupportNc();
        //自带fcm
        boolean supoortFCMNotification = PhoneBrandUtils.isSupportFCMNotification();
        // Posts locally only when none of the Huawei, Xiaomi or FCM notification routes applies;
        // otherwise nothing is posted here and only the three flags are logged.
        if (!isXiaomiPushNc && !isHuaweiSupportNc && !supoortFCMNotification) {
            // The boolean from playSound is passed on and decides whether the notification, or its
            // channel, gets the default sound.
            boolean isSoundOpen = SoundUtil.playSound(mContext, infoPushMsg);
            pushNotification(infoPushMsg, notActivityPath, new Intent(), isSoundOpen);
        } else {
            MyLogger.kLog().d("isHuaweiSupportNc:" + isHuaweiSupportNc + ",isSupportMiuiPush:" + isXiaomiPushNc + ",isSupoortFCMNotification:" + supoortFCMNotification);
        }
    }

    /**
     * 推送通知
     *
     * @param infoPushMsg     推送消息的对象
     * @param notActivityPath 显示内容的类的路径
     * @param isSoundOpen     声音是否打开
     */
    private void pushNotification(final InfoPushMsg infoPushMsg,
                                  final String notActivityPath, Intent intent, boolean isSoundOpen) {
        // A null message or an empty target class posts nothing.
        if (infoPushMsg == null || TextUtils.isEmpty(notActivityPath)) {
            return;
        }
        // Locks on the class-wide TAG string so the content intent set on the shared mBuilder is
        // not replaced by another thread before showNotification builds from it.
        synchronized (TAG) {
            String content = infoPushMsg.getText();
            String userId = infoPushMsg.getUserId();
            // Messages without text are skipped without any log.
            if (!StringUtil.isEmpty(infoPushMsg.getText())) {
                try {
                    // The target Activity is named by a string; ComponentName does not check that
                    // the class exists.
                    intent.setComponent(new ComponentName(mContext, notActivityPath));
                    intent.putExtra("infoPushMsg", infoPushMsg);
                    intent.putExtra("isFromNotification", true);
                    String deviceId = infoPushMsg.getDeviceId();
                    if (!TextUtils.isEmpty(deviceId)) {
                        // The stored Device is attached when one is found for the deviceId, so the
                        // opened screen receives it along with the message.
                        Device device = DeviceDao.getInstance().getDevice(deviceId);
                        if (device != null) {
                            intent.putExtra("device", device);
                        }
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                    if (infoPushMsg != null) {
                        // The tab to switch to is passed along only when the target is
                        // MainActivity.
                        if ("com.zenlavex.homemate.common.main.MainActivity".equals(notActivityPath) && !TextUtils.isEmpty(infoPushMsg.getSwitchTabFragmentUrl())) {
                            intent.putExtra("selectMainTab", infoPushMsg.getSwitchTabFragmentUrl());
                        }
                    }
                    // A fresh request code per notification keeps the PendingIntents distinct;
                    // with one shared code FLAG_UPDATE_CURRENT would rewrite the extras of
                    // notifications already shown.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
                            getNotificationRequestCode(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pendingIntent);
                    // Type key, for example userId u1 and infoType 40 give u1_40; showNotification
                    // compares it with the suppression key and files the new id under it.
                    String key = getKey(userId, infoPushMsg.getInfoType());
                    // The message text serves as both the ticker and the body.
                    showNotification(infoPushMsg, userId, content, content, System.currentTimeMillis(), key, isSoundOpen);
                    MyLogger.kLog().d("pushNotification className:" + notActivityPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
    }

    private int notificationRequestCode = 0;

    private int getNotificationRequestCode() {
        // Post-increment: the first call returns 0, then 1, 2 and so on; it is only called inside
        // the TAG lock.
        return notificationRequestCode++;
    }

    /**
     * 发出通知显示在通知栏上
     *
     * @param infoPushMsg 推送消息的对象
     * @param userId      用户id
     * @param ticker      显示在通知栏的文字
     * @param contentText 通知内容（通知栏显示的内容
     * @param when        显示通知的时间
     */
    private synchronized void showNotification(InfoPushMsg infoPushMsg, String userId,
                                               String ticker, String contentText, long when, String key, boolean isSoundOpen) {
        // Posting is skipped when there is no context, when the notShowNotification flag is set,
        // or when the type key equals the suppression key built from the same userId.
        if (mContext == null) {
            return;
        }
        if (notShowNotification) {
            return;
        }
        String notShowNotificationKey = getKey(userId, notShowNotificationDeviceId);
        if (notShowNotificationKey.equals(key)) {
            return;
        }
        try {
            mBuilder.setContentTitle(mContext.getResources().getString(R.string.app_name));
            mBuilder.setTicker(ticker);
            MyLogger.wlog().i("system type = " + PhoneUtil.getSystem());
            // On systems PhoneUtil reports as sys_miui or sys_flyme, one trailing ASCII or
            // full-width exclamation mark is removed, so Door open! becomes Door open.
            if ((PhoneUtil.getSystem().equals("sys_miui") || PhoneUtil.getSystem().equals("sys_flyme")) && !TextUtils.isEmpty(contentText) && (contentText.endsWith("!") || contentText.endsWith("！"))) {
                contentText = contentText.substring(0, contentText.length() - 1);
                MyLogger.wlog().i("content = " + contentText);
            }
            mBuilder.setContentText(contentText);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // On O and later the sound is set on channel 201, the one compatOreo created; earlier
            // versions set it on the builder. A missing channel only logs a warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = notificationManager.getNotificationChannel("201");
                if (channel != null) {
                    if (isSoundOpen) {
                        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, null);
                    } else {
                        channel.setSound(null, null);
                    }
                } else {
                    MyLogger.kLog().w("NotificationChannel is null");
                }
            } else {
                if (isSoundOpen) {
                    mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                } else {
                    mBuilder.setSound(null);
                }
            }
            mBuilder.setWhen(when);
            // Comes from the static counter, not from the request code; each posted notification
            // takes the next id.
            int notifyId = ++mNotifyId;
            Notification notification = null;
            // On O and later the channel importance is raised to high before building; earlier
            // versions use maximum priority from Jelly Bean on and default priority below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = notificationManager.getNotificationChannel("201");
                if (channel != null) {
                    //非振动且会出现在状态栏,有振动或声音就会出现在屏幕上面,类似微信
                    channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                }
                //创建通知
                notification = mBuilder.build();
            } else {
                if (PhoneUtil.getAndroidSdk(mContext) >= Build.VERSION_CODES.JELLY_BEAN) {
                    //优先级最高,弹出通知类似于微信
                    mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                    //创建通知
                    notification = mBuilder.build();
                } else {
                    //创建通知(默认优先级),就不会弹出
                    mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    notification = mBuilder.build();
                }
            }
            // 设置自动取消模式(点击通知栏会自动取消)
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 设置通知
            notificationManager.notify(notifyId, notification);
            if (infoPushMsg != null) {
                // The id is written back onto the message so nPushInfo can cancel this
                // notification when another message with the same key arrives.
                infoPushMsg.setNotifyId(notifyId);
                if (!TextUtils.isEmpty(infoPushMsg.getDeviceId())) {
                    // Device key is userId followed directly by deviceId, so u1 and dev9 give
                    // u1dev9; cancelNotificationByDeviceId builds the same form.
                    String deviceKey = getKey(userId, infoPushMsg.getDeviceId());
                    if (!mIdMaps.containsKey(deviceKey)) {
                        mIdMaps.put(deviceKey, new HashSet<Integer>());
                    }
                    mIdMaps.get(deviceKey).add(notifyId);
                }
            } else {
                MyLogger.kLog().w("infoPushMsg is null.");
            }
            MyLogger.kLog().i("Notify msg " + infoPushMsg);
            Set<Integer> notifyIds;
            // Every id posted under a key is kept. Ids are never taken out of the set.
            if (mIdMaps.containsKey(key)) {
                notifyIds = mIdMaps.get(key);
                notifyIds.add(notifyId);
            } else {
                notifyIds = new HashSet<>();
                notifyIds.add(notifyId);
            }
            // Putting the set back is what stores a new set; for an existing key it is the same
            // set again.
            mIdMaps.put(key, notifyIds);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * 初始化通知
     */
    private void initNotify() {
        /** 只用在初始化时，同一个mBuilder对象就行了 */
        compatOreo();
        // The O builder is bound to channel id 201, which compatOreo has just created, and the
        // same builder is reused for every post.
        try {
            // 设置notification 的头像
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mBuilder = new NotificationCompat.Builder(mContext, "201");
            } else {
                mBuilder = new NotificationCompat.Builder(mContext);
            }
            mBuilder.setOngoing(false).setLargeIcon(bitmap).setSmallIcon(R.drawable.notification_logo); // 设置通知小ICON
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * 在Android O及以上创建通知渠道
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void compatOreo() {
        // Creates channel 201 with high importance, a badge, a red light and public lock-screen
        // visibility, named after the app; the builder and showNotification use the same id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String id = "201";
            String name = mContext.getResources().getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 根据Id取消通知
     *
     * @param notifyId 通知栏消息id
     */
    public void cancelNotify(int notifyId) {
        MyLogger.kLog().d("Cancel notify which id is " + notifyId);
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that is no longer shown has no effect.
        notificationManager.cancel(notifyId);
    }

    /**
     * 取消所有通知
     */
    public void cancelAllNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * 根据设备id取消通知
     *
     * @param userId   用户id
     * @param deviceId 设备id
     */
    public void cancelNotificationByDeviceId(String userId, String deviceId) {
        // 根据设备id获取消息id
        String key = getKey(userId, deviceId);
        // Cancels every id filed under userId plus deviceId; the ids stay in the set, so repeating
        // the call only re-cancels them.
        if (mIdMaps.get(key) != null) {
            for (Integer notifyId : mIdMaps.get(key)) {
                cancelNotify(notifyId);
            }
        }
    }

    public void unregisters() {
        // After this, foreground messages that ask for a dialog go to PushMsgCache because no
        // listener is left.
        clearListener(mOnPushMessageListeners);
    }

    private void clearListener(Set<?> listeners) {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * A concurrent set, so nPushInfo can iterate while listeners register or unregister on other
     * threads.
     */
    private Set<OnPushMessageListener> mOnPushMessageListeners = new ConcurrentHashSet<>();

    /**
     * 获取消息对象通知界面
     */
    public interface OnPushMessageListener {
        /**
         * 接收到移动消息
         *
         * @param infoPushMsg 移动消息
         */
        void onPushMessage(InfoPushMsg infoPushMsg);
    }


    private String getKey(String userId, int infoType) {
        // An underscore goes before the type, so u1 and 40 give u1_40.
        return getKey(userId, "_" + infoType);
    }

    private String getKey(String userId, String deviceId) {
        return userId + deviceId;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Consumes every message without doing anything.
        return true;
    }

    public void registerOnPushCommonListener(OnPushMessageListener listener) {
        // Null is ignored, and the set keeps each listener only once.
        if (listener != null) {
            mOnPushMessageListeners.add(listener);
        }
    }

    public void unregisterOnPushCommonListener(OnPushMessageListener listener) {
        if (listener != null) {
            mOnPushMessageListeners.remove(listener);
        }
    }
}
