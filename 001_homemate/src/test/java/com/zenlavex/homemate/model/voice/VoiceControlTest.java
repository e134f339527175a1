package com.zenlavex.homemate.model.voice;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Voice control (238): the server finds the named device and opens a dialogue; 239 ends it once. */
public class VoiceControlTest extends JobTestBase {

    private static VoiceControlResult say(String text, String userId) throws Exception {
        final AtomicReference<VoiceControlResult> got = new AtomicReference<>();
        VoiceControl voice = new VoiceControl(RuntimeEnvironment.getApplication());
        voice.setOnVoiceControlListener(got::set);
        voice.sendVoice("voice", text, userId);
        return await(got);
    }

    private static int end() throws Exception {
        final AtomicReference<Integer> got = new AtomicReference<>();
        EndVoiceControl end = new EndVoiceControl(RuntimeEnvironment.getApplication());
        end.setOnEndVoiceControlListener(got::set);
        end.sendEndVoice("");
        return await(got);
    }

    @Test
    public void voiceOpensAndEndsDialogue() throws Exception {
        String userId = standIn().home.findAccount(login()).optString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        JSONObject lamp = new JSONObject().put("deviceId", "lamp1").put("deviceName", "Desk lamp").put("familyId", familyId);
        standIn().home.rows(familyId, "device").add(lamp);

        VoiceControlResult result = say("turn on the Desk lamp", userId);
        assertEquals(0, result.getStatus());
        assertEquals("Desk lamp", result.getDialoge().getText());
        assertEquals(0, end());
        assertEquals(26, end());

        assertEquals(26, say("turn on the radio", userId).getStatus());
    }
}
