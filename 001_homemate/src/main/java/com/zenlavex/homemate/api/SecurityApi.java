/*
 * Wraps two security requests: setting warning members and reading the call count. Both run on the
 * inherited ZenlavexApi context and follow the same pattern. Each creates a fresh model object,
 * attaches a listener that hands every event to the caller with a single null extra argument, and
 * then starts the request.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.GetSecurityCallCount;
import com.zenlavex.homemate.model.SetSecurityWarning;

import java.util.List;

/**
 * 安防
 */

public class SecurityApi extends ZenlavexApi {


    /**
     * 设置安防提醒.
     *
     * @param userName    用户名.
     * @param familyId    家庭id.
     * @param warningType 提醒类型.
     * @param memberList  总的成员列表.
     * @param addList     添加的成员列表.
     * @param deleteList  删除的成员列表.
     * @param baseResultListener     作为接收回调结果的监听器<br/>
     *                   如不为空，则在
     *                   {@link BaseResultListener#onResultReturn(BaseEvent, Object...)}中接受
     */
    public static void setSecurityWarning(String userName, String familyId, int warningType,
                                          List<WarningMember> memberList, List<WarningMember> addList,
                                          List<WarningMember> deleteList, BaseResultListener.DataListListener baseResultListener) {
        // Uses the inherited context field, so it picks up whatever Context initHomeMateSDK last
        // stored there.
        SetSecurityWarning setSecurityWarning = new SetSecurityWarning(context);
        setSecurityWarning.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // There is no type check, so every event reaches a non-null listener with null as
                // the only extra value. A null listener makes the result go nowhere.
                if (baseResultListener != null)
                    baseResultListener.onResultReturn(baseEvent, null);
            }
        });
        // The full member list and the add and delete lists are passed through unchanged, in that
        // order, after the warning type.
        setSecurityWarning.startSetSecurityWarning(userName,
                familyId, warningType, memberList, addList, deleteList);
    }

    /**
     * 获取安防呼叫次数.
     *
     * @param familyId          家庭id.
     * @param baseResultListener          作为接收回调结果的监听器<br/>
     *                            如不为空，则在
     *                            {@link BaseResultListener#onResultReturn(BaseEvent, Object...)}中接受
     */
    public static void getSecurityCallCount(String familyId, BaseResultListener.DataListListener baseResultListener) {
        // A new request object is made per call, so each call carries its own listener.
        GetSecurityCallCount getSecurityCallCount = new GetSecurityCallCount(context);
        getSecurityCallCount.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null)
                    baseResultListener.onResultReturn(baseEvent, null);
            }
        });
        getSecurityCallCount.startGetSecurityCallCount(familyId);
    }

}
