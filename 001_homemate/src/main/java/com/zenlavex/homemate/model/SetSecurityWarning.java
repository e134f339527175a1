/*
 * Sends a change of security alarm mode together with added, modified and removed warning members.
 * On a successful reply it copies the change into the local SecurityWarning and WarningMember
 * tables. startSetSecurityWarning keeps userId and securityId in fields, because a SecurityWarning
 * row that does not exist locally is built from them. The reply handler checks the serial and
 * command code 131, the same code onAsyncException posts, so local failures also reach
 * onSetSecurityWarningResult. That callback has an empty body, so overriding it is optional.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SetSecurityWarning extends BaseRequest {

    private static final String TAG = SetSecurityWarning.class.getSimpleName();
    private Context mContext;
    /**
     * Used only to fill a SecurityWarning row that does not yet exist locally. A second request
     * before the reply overwrites both fields.
     */
    private String userId;
    private String securityId;

    public SetSecurityWarning(Context context) {
        this.mContext = context;
    }

    /**
     * 设置安防报警方式
     *
     * @param userId       用户id
     * @param securityId   安防设备ID
     * @param warningType  安防报警方式
     * @param addList      添加的手机list
     * @param modifyList   修改的手机list
     * @param deleteList   删除的手机list
     */
    public void startSetSecurityWarning(String userId, String securityId, int warningType,
                                        List<WarningMember> addList, List<WarningMember> modifyList,
                                        List<WarningMember> deleteList) {
        Command command = CommandFactory.createSecurityWarningCommand(mContext, userId, securityId, warningType, addList, modifyList, deleteList);
        RequestConfig requestConfig = command.getRequestConfig();

        // Stored before sending, so the reply handler can create a missing row for this user and
        // security device.
        this.userId = userId;
        this.securityId = securityId;
        requestConfig.state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 处理设置安防报警方式的返回结果
     *
     * @param event
     * @see #onSetSecurityWarningResult(long, int, String)
     */
    public final void onEventMainThread(SetSecurityWarningEvent event) {
        long serial = event.getSerial();
        // After a matching reply the object unregisters itself, so it gets no further events until
        // it is registered again.
        if (needProcess(serial) && event.getCmd() == 131) {
            stopRequest(serial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                SecurityWarningDao securityWarningDao = new SecurityWarningDao();
                // An existing row only gets the new warning type. A missing row is built from the
                // event's id and type plus the stored userId and securityId.
                SecurityWarning warning = securityWarningDao.selSecurityWarning(event.getSecWarningId());
                if (warning != null) {
                    warning.setWarningType(event.getWarningType());
                } else {
                    warning = new SecurityWarning();
                    warning.setSecWarningId(event.getSecWarningId());
                    warning.setUserId(userId);
                    warning.setSecurityId(securityId);
                    warning.setWarningType(event.getWarningType());
                }
                // Both branches set the current family id and save the row through updateListData
                // as a one-element list.
                warning.setFamilyId(FamilyManager.getCurrentFamilyId());
                List<SecurityWarning> warningList = new ArrayList<>();
                warningList.add(warning);
                securityWarningDao.updateListData(warningList);

                WarningMemberDao warningMemberDao = new WarningMemberDao();

                // The members written come from the reply, not from the request lists. Added and
                // modified members go through updateListData, deleted ones through
                // deleteWarningMembers, and null or empty lists are skipped.
                List<WarningMember> warningMemberAddList = event.getWarningMemberAddList();
                if (warningMemberAddList != null && !warningMemberAddList.isEmpty()) {
                    warningMemberDao.updateListData(warningMemberAddList);
                    MyLogger.wulog().i("安防电话测试点" + warningMemberAddList.toString());
                }

                List<WarningMember> warningMemberModifyList = event.getWarningMemberModifyList();
                if (warningMemberModifyList != null && !warningMemberModifyList.isEmpty()) {
                    warningMemberDao.updateListData(warningMemberModifyList);
                }

                List<WarningMember> warningMemberDeleteList = event.getWarningMemberDeleteList();
                if (warningMemberDeleteList != null && !warningMemberDeleteList.isEmpty()) {
                    warningMemberDao.deleteWarningMembers(warningMemberDeleteList);
                }
            }

            // Runs for every matching reply, failures included, with the warning id taken from the
            // event.
            onSetSecurityWarningResult(serial, result, event.getSecWarningId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    /**
     * 设置安防报警方式的结果
     *
     * @param serial         命令序列号
     * @param result         结果码
     * @param secWarningId 安防设备警报id
     */
    public void onSetSecurityWarningResult(long serial, int result, String secWarningId) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Because this event's fields are null or zero, onSetSecurityWarningResult receives a null
        // warning id for local failures.
        SetSecurityWarningEvent setSecWarningEvent = new SetSecurityWarningEvent(131, serial, result,
                null, 0, 0L, null, null, null);
        EventBus.getDefault().post(setSecWarningEvent);
    }
}
