/*
 * Pauses or resumes a linkage with cmd 167. On a successful reply it sets the pause flag on the
 * local linkage row, which it looks up by the linkage id carried in the reply. Subclasses get the
 * outcome through onActivateLinkageResult before the optional eventDataListener does. The reply
 * handler never calls unregisterEvent, so cancel is the only shown method here that both
 * unregisters this object and stops the request.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.event.ActivateLinkageEvent;

import de.greenrobot.event.EventBus;

/**
 * 激活联动
 */
public abstract class ActivateLinkage extends BaseRequest {

    private final static String TAG = ActivateLinkage.class.getSimpleName();

    private Context mContext;
    /**
     * One DAO is made in the constructor and reused for every reply.
     */
    private LinkageDao mLinkageDao;
    private String uid;
    private String linkageId;
    /**
     * Holds the value from the latest start call; the handler writes this to the row rather than
     * anything from the reply.
     */
    private int isPause;

    public ActivateLinkage(Context mContext) {
        this.mContext = mContext;
        mLinkageDao = new LinkageDao();
    }

    public void startActivateLinkage(String uid, String familyId, String linkageId,
                                     int isPause) {
        this.uid = uid;
        this.linkageId = linkageId;
        this.isPause = isPause;
        Command command = CommandFactory.createActivateLinkageCommand(mContext,
                uid, familyId, linkageId, isPause);
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(ActivateLinkageEvent reply) {
        long reSerial = reply.getSerial();
        if (needProcess(reSerial) && reply.getCmd() == 167) {
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (reply.getResult() == 0) {
                // This local shadows the field, so the row is found by the reply's linkage id, not
                // by the id passed to startActivateLinkage.
                String linkageId = reply.getLinkageId();
                Linkage linkage = mLinkageDao.selLinkageByLinkageId(linkageId);
                linkage.setIsPause(isPause);
                mLinkageDao.updLinkage(linkage);
            }
            // Called for every handled reply, whatever the result, and before the listener.
            onActivateLinkageResult(reply.getUid(), reSerial, reply.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(reply);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(final String uid, final long serial, final int resultCode) {
        // The failure event carries an empty linkage id; the handler reads that id only when the
        // result is 0.
        EventBus.getDefault().post(new ActivateLinkageEvent(167, serial, resultCode, uid, "", 0));
    }

    public abstract void onActivateLinkageResult(String uid, long reSerial, int result);
}
