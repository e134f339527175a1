package com.zenlavex.homemate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.SoundPlayer;

/**
 * On any broadcast other than an outgoing call, this registers a listener that turns SoundPlayer
 * off during calls.
 */
public class PhoneReceiver extends BroadcastReceiver {

    PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Sound stays off while ringing or off-hook. Idle and any other state turn it back on.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    SoundPlayer.soundEnabled = true;
                    MyLogger.wulog().i("挂断");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    SoundPlayer.soundEnabled = false;
                    MyLogger.wulog().i("接听");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    MyLogger.wulog().i("来电");
                    SoundPlayer.soundEnabled = false;
                    // Besides clearing the flag, ringing stops the sound now playing and cancels
                    // any vibration.
                    SoundPlayer.getInstance().stopSound();
                    Vibrator vibrator = (Vibrator) ViHomeApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.cancel();
                    }

                    break;
                default:
                    SoundPlayer.soundEnabled = true;
                    break;
            }
        }
    };

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Outgoing-call broadcasts are skipped. Every other action registers callStateListener
        // with the telephony service again.
        if (!action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
            //监听电话的状态
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
}
