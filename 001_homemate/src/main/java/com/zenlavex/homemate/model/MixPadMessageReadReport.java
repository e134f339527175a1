/*
 * Sends a message-read report for a user and family with command code 267 and passes the result
 * code to readReportRespone, which subclasses may override. The base class's success and failure
 * paths both end in that same hook, so an override can tell them apart only by the code.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * Description:(通知消息已读上报)
 */
public class MixPadMessageReadReport extends BaseRequest {

    /**
     * 消息已读上报
     *
     */
    public void messageReadReport(Context context, String uid, String familyId) {
        cmd = 267;
        Command command = CommandFactory.messageReadReport(context, uid, familyId);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        readReportRespone(event.getResult());
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        readReportRespone(event.getResult());
    }

    public void readReportRespone(int resultCode) {
    }
}
