/*
 * Deletes smart linkages on the gateway and mirrors each deletion in the local linkage, condition
 * and output tables. There are two entry paths: the three-argument deleteLinkage sends one
 * command, while deleteLinkage(deleteDeviceId) finds the linkages that have a condition on a
 * removed device, schedules one such command per condition and switches the instance into
 * device-delete mode. onEventMainThread accepts replies with cmd 166 and does the local cleanup
 * for the active mode. It maps a failure to a more specific device code when the fail list allows,
 * then calls onDeleteLinkageResult. onAsyncException posts a synthetic reply, so failures take the
 * same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeleteLinkageFail;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteLinkageEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除智能联动
 */
public abstract class DeleteLinkage extends BaseRequest {

    /**
     * Last linkage id requested; onAsyncException puts it in the event it posts, so with several
     * scheduled requests it holds the most recent one.
     */
    private String mLinkageId;
    private Context mContext;
    /**
     * Distinct linkage ids gathered in device-delete mode; each reply in that mode cleans up all
     * of them locally, not only the one the reply names.
     */
    private List<String> linkageIds;
    private String deleteDeviceId;
    /**
     * Set by the device-based delete and never cleared in this class, so later replies on the same
     * instance keep taking the device-delete branch.
     */
    private boolean isLInkageDeviceDelete = false;

    public DeleteLinkage(Context context) {
        mContext = context;
    }

    public void deleteLinkage(String uid, String userName, String linkageId) {
        Command command = CommandFactory.createDeleteLinkage(mContext, uid, userName, linkageId);
        mLinkageId = linkageId;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 删除设备的时候需要删除联动
     */
    public void deleteLinkage(String deleteDeviceId) {
        this.deleteDeviceId = deleteDeviceId;
        String userName = UserCache.getCurrentUserName(mContext);
        List<LinkageCondition> list = null;
        list = LinkageConditionDao.getInstance().selLinkageConditionsByDeviceId(deleteDeviceId);
        isLInkageDeviceDelete = true;
        linkageIds = new ArrayList<String>();
        int index = 0;
        // Null conditions and empty linkage ids are skipped and do not advance index, so the
        // delays stay evenly spaced: three usable conditions are sent after 0, 200 and 400 ms. A
        // linkage with two conditions on the device is listed once but still gets two requests.
        for (final LinkageCondition linkage : list) {
            // new Handler() binds to the calling thread's Looper, so this method must be called on
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            if (linkage != null && !StringUtil.isEmpty(linkage.getLinkageId())) {
                if (!linkageIds.contains(linkage.getLinkageId())) {
                    linkageIds.add(linkage.getLinkageId());
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteLinkage(linkage.getUid(), userName, linkage.getLinkageId());
                    }
                }, 200 * index++);
            }
        }
    }

    public final void onEventMainThread(DeleteLinkageEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 166) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;

            stopRequest(serial);
            int result = event.getResult();
            String uid = event.getUid();
            String linkageId = event.getLinkageId();
            if (result == 0 || result == ErrorCode.DATA_NOT_EXIST) {
                if (isLInkageDeviceDelete) {
                    if (linkageIds != null && linkageIds.size() > 0) {
                        String familyId = FamilyManager.getCurrentFamilyId();
                        // Linkages whose id is among the current family's security ids get delAll
                        // false and are only trimmed around the removed device; every other
                        // collected linkage is removed completely.
                        List<String> securityIds = SecurityDao.getInstance().selSecurityIdByFamilyId(familyId);
                        for (String lId : linkageIds) {
                            deleteLinkageDB(lId, deleteDeviceId, !securityIds.contains(lId));
                        }
                    }
                } else {
                    // Single-linkage mode: the id comes from the reply event rather than from
                    // mLinkageId, and every condition and output of that linkage goes.
                    deleteLinkageDB(linkageId, null, true);
                }

                // Result DATA_NOT_EXIST is folded into success.
                result = 0;
            }
            List<DeleteLinkageFail> list;
            // On failure, a fail-list status of DEVICE_OFFLINE or DEVICE_NO_RESPONSE replaces the
            // overall result. The first such entry found wins.
            if (result != 0 && !CollectionUtils.isEmpty(list = event.getFailList())) {
                for (DeleteLinkageFail deleteLinkageFail : list) {
                    if (deleteLinkageFail.getStatus() == ErrorCode.DEVICE_OFFLINE) {
                        result = ErrorCode.DEVICE_OFFLINE;
                        break;
                    }
                    if (deleteLinkageFail.getStatus() == ErrorCode.DEVICE_NO_RESPONSE) {
                        result = ErrorCode.DEVICE_NO_RESPONSE;
                        break;
                    }
                }
            }
            MyLogger.hlog().d("the delete result is:" + result);
            onDeleteLinkageResult(uid, linkageId, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除联动结束
     *
     * @param uid       网关Uid
     * @param linkageId 联动ID
     */
    public abstract void onDeleteLinkageResult(String uid, String linkageId, int result);

    /**
     * 处理请求出现的异常
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        // Code BIND_PARTIAL_SUCCESS from the request layer is reported as 1.
        if (resultCode == ErrorCode.BIND_PARTIAL_SUCCESS) {
            resultCode = 1;
        }
        EventBus.getDefault().post(new DeleteLinkageEvent(uid, mLinkageId, 166, serial, resultCode, null, null));
    }


    /**
     * 删除本地的联动数据
     */
    private void deleteLinkageDB(String linkageId, String deleteDeviceId, boolean delAll) {

        MyLogger.wlog().i("delete linkage linkageId=" + linkageId);

        // The linkage row and its auto outputs are removed in both modes. delAll decides the rest:
        // true deletes all conditions and outputs of the linkage, false deletes only its
        // conditions tied to deleteDeviceId. For linkage L and device D with delAll false,
        // conditions of L on other devices and its non-auto outputs stay.
        LinkageDao linkageDao = new LinkageDao();
        linkageDao.delLinkageByLinkageId(linkageId);

        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        if (delAll) {
            linkageConditionDao.delLinkageConditionByLinkageId(linkageId);
        } else {
            linkageConditionDao.delLinkageConditionByLinkageIdAndDeviceId(linkageId, deleteDeviceId);
        }
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.delAutoOutPut(linkageId);
        if (delAll) {
            linkageOutputDao.delLinkageOutPutByLinkageId(linkageId);
        }
    }

}
