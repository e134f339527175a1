package com.zenlavex.homemate.model.voice;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * Ends a voice-control session. Success and failure take the same path, so the listener tells them
 * apart only by the result code.
 */
public class EndVoiceControl extends BaseRequest {

    private OnEndVoiceControlListener mOnEndVoiceControlListener;

    public EndVoiceControl(Context mContext) {
        this.mContext = mContext;
        cmd = 239;
    }

    public void sendEndVoice(String datas) {
        Command command = CommandFactory.getEndVoiceControlCommand(datas, PhoneUtil.getDeviceID(mContext));
        doRequestAsync(mContext, this, command);

    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        // Both outcomes unregister before reporting, so each request reports once through this
        // path.
        unregisterEvent(this);
        dealResult(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        unregisterEvent(this);
        dealResult(event);
    }


    private void dealResult(BaseEvent event) {
        if (mOnEndVoiceControlListener != null) {
            mOnEndVoiceControlListener.onEndVoiceControl(event.getResult());
        }

    }

    /**
     * Only one listener is kept. A new one replaces the old, and null drops results.
     */
    public void setOnEndVoiceControlListener(OnEndVoiceControlListener onEndVoiceControlListener) {
        this.mOnEndVoiceControlListener = onEndVoiceControlListener;
    }


    public interface OnEndVoiceControlListener {
        void onEndVoiceControl(int result);
    }
}
