/*
 * Abstract request that sends a family invitation and passes the server's reply to a subclass.
 * Each inviteFamily overload builds a Command with CommandFactory and sends it through
 * doRequestAsync using mContext. The reply comes back as an InviteFamilyEvent on the main thread
 * and is checked by serial. It then goes to onInviteFamilyResult and, if one is set, to
 * eventDataListener. If the async send fails, onAsyncException posts an event built the same way,
 * so the failure follows the same path as a reply.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请成员加入指定的家庭
 */
public abstract class InviteFamily extends BaseRequest {
    /**
     * 邀请成员
     *
     * @param userId       邀请成员的ID
     * @param inviteUserId 被邀请者ID
     * @param familyName   邀请的家庭名称
     * @param inviteType   邀请方式
     * @param roomList     邀请成员可管理的房间列表
     * @param deviceList   邀请成员可管理的设备列表
     */
    public void inviteFamily(String userId, String inviteUserId, String familyName
            , int inviteType, List<Room> roomList, List<Device> deviceList) {
        // This overload passes no scene list and no door-lock binding data to CommandFactory.
        Command command = CommandFactory.inviteFamily
                (userId, inviteUserId, familyName, inviteType, roomList, deviceList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 邀请成员
     *
     * @param userId       邀请成员的ID
     * @param inviteUserId 被邀请者ID
     * @param familyName   邀请的家庭名称
     * @param inviteType   邀请方式
     * @param roomList     邀请成员可管理的房间列表
     * @param deviceList   邀请成员可管理的设备列表
     * @param sceneList    邀请成员可管理的场景列表
     */
    public void inviteFamily(String userId, String inviteUserId, String familyName
            , int inviteType, List<Room> roomList, List<Device> deviceList, List<Scene> sceneList) {
        Command command = CommandFactory.inviteFamily
                (userId, inviteUserId, familyName, inviteType, roomList, deviceList, sceneList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 邀请成员
     *
     * @param userId       邀请成员的ID
     * @param inviteUserId 被邀请者ID
     * @param familyName   邀请的家庭名称
     * @param inviteType   邀请方式
     * @param roomList     邀请成员可管理的房间列表
     * @param deviceList   邀请成员可管理的设备列表
     * @param gateway      门锁用户绑定信息，可为空
     */
    public void inviteFamily(String userId, String inviteUserId, String familyName
            , int inviteType, List<Room> roomList, List<Device> deviceList, DoorUserBind gateway) {
        // When gateway is null, an empty JSON object is still passed on. If put throws, the error
        // is logged and the command is sent with whatever keys were already added.
        JSONObject extAddr = new JSONObject();
        try {

            if (gateway != null) {
                extAddr.put("extAddr", gateway.getExtAddr());
                extAddr.put("authorizedId", gateway.getAuthorizedId());
            }

        } catch (JSONException e) {
            MyLogger.hlog().e(e);
        }
        Command command = CommandFactory.inviteFamily
                (userId, inviteUserId, familyName, inviteType, roomList, deviceList, extAddr);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 邀请成员
     *
     * @param userId       邀请成员的ID
     * @param inviteUserId 被邀请者ID
     * @param familyName   邀请的家庭名称
     * @param inviteType   邀请方式
     * @param roomList     邀请成员可管理的房间列表
     * @param deviceList   邀请成员可管理的设备列表
     * @param sceneList    邀请成员可管理的场景列表
     * @param gateway      门锁用户绑定信息，可为空
     */
    public void inviteFamily(String userId, String inviteUserId, String familyName
            , int inviteType, List<Room> roomList, List<Device> deviceList
            , List<Scene> sceneList, DoorUserBind gateway) {
        // Same door-lock handling as the overload above, with the scene list also included in the
        // command.
        JSONObject extAddr = new JSONObject();
        try {

            if (gateway != null) {
                extAddr.put("extAddr", gateway.getExtAddr());
                extAddr.put("authorizedId", gateway.getAuthorizedId());
            }

        } catch (JSONException e) {
            MyLogger.hlog().e(e);
        }
        Command command = CommandFactory.inviteFamily
                (userId, inviteUserId, familyName, inviteType, roomList, deviceList, sceneList, extAddr);
        doRequestAsync(mContext, this, command);
    }

    /**
     * EventBus calls this on the main thread. Events whose serial needProcess rejects are dropped,
     * and only cmd 176 is handled. The request is stopped and this object is unregistered before
     * the callbacks, so later events no longer reach it. When isUpdateData returns true, neither
     * the subclass nor the listener is called.
     */
    public final void onEventMainThread(InviteFamilyEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        final int cmd = event.getCmd();
        if (cmd == 176) {
            stopRequest(serial);
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            // The subclass callback runs before eventDataListener.
            onInviteFamilyResult(event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }


    /**
     * 邀请用户加入家庭回调
     *
     * @param baseEvent 回调对象，可转成相应的InviteFamilyEvent对象，通过这个对象可取得相关的数据。
     */
    public abstract void onInviteFamilyResult(BaseEvent baseEvent);

    /**
     * 停止邀请用户加入家庭的请求。
     */
    public void stopRequestMessage() {
        // Unregistering stops EventBus from delivering further InviteFamilyEvents to this object.
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Carries cmd 176, the request's serial and the failure result, so onEventMainThread
        // handles it like a server reply. The two extra fields are null.
        InviteFamilyEvent inviteFamilyEvent = new InviteFamilyEvent
                (new BaseEvent(176, serial, uid, result), null, null);
        EventBus.getDefault().post(inviteFamilyEvent);
    }
}
