/*
 * Plays the alarm sound, and optionally vibrates, for pushed alarm messages according to the
 * family's stored push settings. playSound remembers the last Context and Vibrator in static
 * fields, and stopVabrate uses them to cancel the vibration. Both methods are static synchronized,
 * so they lock the class and cannot interleave.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Vibrator;

import com.zenlavex.homemate.bo.InfoPushPropertyReportInfo;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.SoundPlayer;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.model.push.InfoPushCameraAlarm;
import com.zenlavex.homemate.model.push.InfoPushMsg;

public class SoundUtil {

    private static Vibrator vibrator;
    private static Context context;

    /**
     * Property reports need sound only when their alarm flag is non-zero, and camera alarms always
     * do; null and any other message type do not.
     */
    private static boolean isMustSound(InfoPushMsg infoPushMsg) {
        if (null != infoPushMsg && infoPushMsg instanceof InfoPushPropertyReportInfo) {
            InfoPushPropertyReportInfo infoPro = (InfoPushPropertyReportInfo) infoPushMsg;
            MyLogger.wlog().i("infoPro.getIsAlarm = " + infoPro.getIsAlarm());
            if (null != infoPro) {
                return infoPro.getIsAlarm() != 0;
            }

        } else if (null != infoPushMsg && infoPushMsg instanceof InfoPushCameraAlarm) {
            return true;
        }
        return false;
    }

    public static synchronized boolean playSound(Context mContext, InfoPushMsg infoPushMsg) {
        // The method returns true when the message needed no alarm, and false once the alarm path
        // has run.
        boolean flag = true;
        // Stored so that stopVabrate can get the vibrator again later.
        context = mContext;
        if (isMustSound(infoPushMsg)) {
            boolean isLong = false;
            flag = false;
            // Setting type 22 with isPush equal to 1 switches on long playback, which loops both
            // the sound mode and the vibration.
            MessagePush messagePushAlarm = new MessagePushDao().getParentsMessagePushByType(infoPushMsg.getUserId(), infoPushMsg.getFamilyId(), 22);
            MessagePush messagePush = new MessagePushDao().getParentsMessagePushByType(infoPushMsg.getUserId(), infoPushMsg.getFamilyId(), 18);

            if (messagePushAlarm != null && messagePushAlarm.getIsPush() == 1) {
                isLong = true;
            }
            // The sound type defaults to 2. The type-18 setting overrides it only when its isPush
            // is above 1: isPush 3 gives type 3, while isPush 1 keeps 2.
            int type = 2;
            if (messagePush != null && messagePush.getIsPush() > 1) {
                type = messagePush.getIsPush();
            }
            SoundPlayer.getInstance().playAlarm(type, isLong);

            MessagePush messagePushDoor = new MessagePushDao().getParentsMessagePushByType(infoPushMsg.getUserId(), infoPushMsg.getFamilyId(), 20);
            // Vibration happens when the type-20 setting is missing or has isPush 0, and only
            // while SoundPlayer.soundEnabled is set.
            if ((messagePushDoor != null && messagePushDoor.getIsPush() == 0) || messagePushDoor == null) {
                if (SoundPlayer.soundEnabled) {
                    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = {100, 400, 100, 400, 100, 400};
                    // A repeat index of 0 loops the off/on pattern until it is cancelled; -1 plays
                    // it once.
                    vibrator.vibrate(pattern, isLong ? 0 : -1);
                }
            }
        }
        return flag;
    }

    public static synchronized void stopVabrate(){
        if (null!=context){
            // The vibrator is fetched again from the remembered context, so a cancel works after
            // any earlier playSound call.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (null != vibrator) {
            MyLogger.wulog().i("vibrator cancle");
            vibrator.cancel();
        }else {
            MyLogger.wulog().i("vibrator is null");
        }
    }
}
