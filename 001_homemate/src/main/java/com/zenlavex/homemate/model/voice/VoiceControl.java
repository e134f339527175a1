package com.zenlavex.homemate.model.voice;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.PhoneUtil;

import org.json.JSONObject;

/**
 * Sends a named voice command and always reports a VoiceControlResult, whether the request
 * succeeds or fails.
 */
public class VoiceControl extends BaseRequest {

    public static final int STATUS_ASK_ADD_CHANNEL = 142;

    private OnVoiceControlListener mOnVoiceControlListener;

    public VoiceControl(Context mContext) {
        this.mContext = mContext;
        cmd = 238;
    }

    public void sendVoice(String name, String datas, String userId) {
        Command command = CommandFactory.getVoiceControlCommand(name, datas, PhoneUtil.getDeviceID(mContext), userId);
        doRequestAsync(mContext, this, command);

    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        unregisterEvent(this);
        dealResult(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        unregisterEvent(this);
        MyLogger.kLog().d("this:" + this);
        dealResult(event);
    }


    /**
     * With a payload, the result is parsed from its JSON. Without one, only status is taken from
     * the event's result code, so askType is 0 and dialoge is null.
     */
    private void dealResult(BaseEvent event) {
        JSONObject payloadJson = event.getPayloadJson();
        VoiceControlResult voiceControlResult = null;
        try {
            if (payloadJson != null) {
                voiceControlResult = Json.get().toObject(payloadJson.toString(), VoiceControlResult.class);
            } else {
                voiceControlResult = new VoiceControlResult();
                voiceControlResult.setStatus(event.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // If parsing threw, the listener is still called, with null, so listeners must accept a
        // null result.
        if (mOnVoiceControlListener != null) {
            mOnVoiceControlListener.onVoiceControl(voiceControlResult);
        }

    }

    public void setOnVoiceControlListener(OnVoiceControlListener mOnVoiceControlListener) {
        this.mOnVoiceControlListener = mOnVoiceControlListener;
    }


    public interface OnVoiceControlListener {
        void onVoiceControl(VoiceControlResult voiceControlResult);
    }
}
