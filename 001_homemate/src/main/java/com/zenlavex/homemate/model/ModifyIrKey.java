/*
 * Sends a request to rename one or more IR keys of a device and, when the reply event arrives,
 * writes the new names into the local DeviceIr and KKIr stores. A caller uses one of the two
 * startModifyIrKey overloads, which record the targets in fields and hand a command to
 * doRequestAsync; onEventMainThread later reads those same fields. A second start before the reply
 * therefore replaces what the reply will apply. onAsyncException reposts async failures as a
 * cmd-64 ModifyIrKeyEvent so they pass through the same handler, and subclasses get the outcome
 * via onModifyIrKeyResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.event.ModifyIrKeyEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description:空调参数修改请求. <br>
 */
public abstract class ModifyIrKey extends BaseRequest {

    private String mDeviceIrId;

    private String mKkIrId;

    private String mKeyName;

    private String mUid;

    private Context mContext;

    /**
     * Non-null only after the batch overload; the handler checks this list first to choose between
     * the batch and single-key updates.
     */
    private List<DeviceIr> deviceIrList;

    public ModifyIrKey(Context context) {
        this.mContext = context;
    }


    /**
     * 开始命令，然后异步发送命令给网关或服务器 修改空调按键名，单个修改
     *
     * @param userName 用户名
     * @param uid      devcie model uid
     * @param keyName  key name
     */
    public void startModifyIrKey(String userName, String uid, String deviceIrId, String kkIrId, String keyName) {
        this.mUid = uid;
        this.mKeyName = keyName;
        this.mDeviceIrId = deviceIrId;
        this.mKkIrId = kkIrId;
        // Clearing the list is what sends the handler down the single-key branch instead of
        // replaying an earlier batch.
        this.deviceIrList = null;
        Command command = CommandFactory.createModifyIrKeyCommand(mContext, uid, userName, deviceIrId, kkIrId, keyName);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 开始命令，然后异步发送命令给网关或服务器 修改空调按键名，同一空调批量修改
     *
     * @param userName    用户名
     * @param uid         devcie model uid
     * @param deviceIrlist DeviceIr的List，包含deviceIrId和keyName
     */
    public void startModifyIrKey(String userName, String uid, List<DeviceIr> deviceIrlist) {
        this.mUid = uid;
        this.deviceIrList = deviceIrlist;
        Command command = CommandFactory.createModifyIrKeysCommand(mContext, uid, userName, deviceIrlist);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 处理结果
     */
    public final void onEventMainThread(ModifyIrKeyEvent event) {
        long reSerial = event.getSerial();
        // The handler acts only when needProcess accepts the serial and the cmd is 64; every other
        // event of this type falls to the log branch.
        if (needProcess(reSerial) && event.getCmd() == 64) {
            unregisterEvent(this);
            // Unregistering comes first, so when isUpdateData returns true the handler exits
            // without stopRequest, the store updates or the result callback.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            //更新数据
            if (event.getResult() == 0) {
                // Batch path: each listed DeviceIr supplies an id and a new key name; ids not
                // found in the local store are skipped.
                if (!CollectionUtils.isEmpty(deviceIrList)) {
                    for (DeviceIr deviceIr : deviceIrList) {
                        DeviceIr dIr =
                                DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(deviceIr.getDeviceIrId());
                        if (dIr != null) {
                            dIr.setKeyName(deviceIr.getKeyName());
                            DeviceIrDao.getInstance().insertData(dIr);
                        }
                    }
                } else {
                    // Single path: the DeviceIr and KKIr updates are independent, so either id may
                    // be null and both may be set.
                    if (mDeviceIrId != null) {
                        DeviceIr deviceIr =
                                DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(mDeviceIrId);
                        if (deviceIr != null) {
                            deviceIr.setKeyName(mKeyName);
                            DeviceIrDao.getInstance().insertData(deviceIr);
                        }
                    }
                    if (mKkIrId != null) {
                        KKIrDao.getInstance().updateKKIrName(mKkIrId, mKeyName);
                    }
                }

            }
            // Runs for any result, not only 0, after any local update.
            onModifyIrKeyResult(mUid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改空调按键名结果
     */
    public abstract void onModifyIrKeyResult(String uid, long requestSerialNo, int result);

    /**
     * 超时未操作；或异步与主线程切换异常
     *
     * @param result   异常结果
     * @param serial   错误序列号
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ModifyIrKeyEvent(64, serial, result));
    }
}
