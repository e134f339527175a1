package com.zenlavex.homemate.receiver;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.core.SoundPlayer;
import com.zenlavex.vihomelib.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Silence alarm sounds during phone calls. */
public class PhoneReceiverTest extends JobTestBase {

    @Test
    public void ringingSilencesTheAlarmUntilTheCallEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Field field = SoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool sounds = (SoundPool) field.get(SoundPlayer.getInstance());

        // the manifest's receiver gets the phone state broadcast and follows the call state
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        vibrator.vibrate(60000);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SoundPlayer.soundEnabled);
        assertFalse(shadowOf(vibrator).isVibrating());
        SoundPlayer.getInstance().playAlarm(2);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.alarm1));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SoundPlayer.soundEnabled);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SoundPlayer.soundEnabled);
        SoundPlayer.getInstance().playAlarm(2);
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.alarm1));
    }
}
