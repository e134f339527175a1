/*
 * Static front for scene and linkage management. It covers creating, editing, deleting and running
 * scenes, binding devices to scenes, managing linkages, listening for bind reports, and listing
 * devices that support scenes or linkages. Each request method builds a fresh model object on this
 * class's own context, attaches a listener and then starts the request, and the reply arrives
 * later through that listener. Where extra data is needed, an anonymous EventDataListener checks
 * the event type and unpacks it into the caller's variadic arguments; elsewhere the caller's
 * listener is installed directly. The report methods register push-style callbacks, and the device
 * lists are read synchronously.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.AddLinkageListener;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.model.ActivateLinkage;
import com.zenlavex.homemate.model.AddLinkage;
import com.zenlavex.homemate.model.AddScene;
import com.zenlavex.homemate.model.DeleteLinkage;
import com.zenlavex.homemate.model.DeleteScene;
import com.zenlavex.homemate.model.ModifyScene;
import com.zenlavex.homemate.model.SceneControl;
import com.zenlavex.homemate.model.SetLinkage;
import com.zenlavex.homemate.model.bind.scene.AddSceneBind;
import com.zenlavex.homemate.model.bind.scene.DeleteSceneBind;
import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;
import com.zenlavex.homemate.model.bind.scene.ModifySceneBind;
import com.zenlavex.homemate.model.bind.scene.SceneBindReport;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能场景联动api
 */
public class SmartSceneApi extends ZenlavexApi {
    /**
     * Hides ZenlavexApi.context and is fixed when this class first loads, from getAppContext. A
     * later initHomeMateSDK does not change it.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * There are no instances; every member is static.
     */
    private SmartSceneApi() {
    }

    /**
     * 创建情景.
     *
     * @param familyId          家庭id.
     * @param sceneName         情景名称.
     * @param sceneIcon         情景图标.
     * @param sceneType         情景类型.
     * @param baseResultListener          作为接收回调结果的监听器<br/>
     *                          如不为空，则在
     *                          {@link BaseResultListener.DataListener}中接收事件及创建的{@link Scene}
     */
    public static void createScene(String familyId, String sceneName, String sceneIcon, int sceneType, final BaseResultListener.DataListener baseResultListener) {
        // The result hook is left empty because the caller is served only by the event listener
        // below.
        AddScene addScene = new AddScene(context) {
            @Override
            public void onAddSceneResult(String uid, Scene scene, int result) {
            }
        };
        // The listener is attached before addScene starts the request, the same order every
        // request method here keeps.
        addScene.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // A null listener or any other event type is ignored. An AddSceneEvent yields the
                // created Scene as the single extra argument.
                if (baseResultListener != null && baseEvent instanceof AddSceneEvent) {
                    AddSceneEvent addSceneEvent = (AddSceneEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addSceneEvent.getScene());
                }
            }
        });
        // The first argument is an empty string; familyId, sceneName and sceneType follow.
        addScene.addScene("", familyId, sceneName, sceneType);
    }

    /**
     * 修改情景.
     *
     * @param familyId          家庭id.
     * @param sceneId           情景id.
     * @param sceneName         情景名称.
     * @param sceneType         情景类型.
     * @param enable            是否启用.
     * @param baseResultListener         作为接收回调结果的监听器
     */
    public static void modifyScene(String familyId, String sceneId, String sceneName, int sceneType, int enable, BaseResultListener baseResultListener) {
        // The empty result hook means nothing is reported here except through the listener.
        ModifyScene modifyScene = new ModifyScene(context) {
            @Override
            public void onModifySceneResult(String uid, int result) {
            }
        };
        // The caller's listener is installed as is, with no wrapper, type filter or null check in
        // this method.
        modifyScene.setEventDataListener(baseResultListener);
        // An empty string sits between sceneType and enable in the request's argument list.
        modifyScene.modifyScene(familyId, sceneId, sceneName, sceneType, "", enable);
    }

    /**
     * 删除情景.
     *
     * @param sceneId          情景id.
     * @param familyId         家庭id.
     * @param sceneName        情景名称.
     * @param sceneType        情景类型.
     * @param baseResultListener         作为接收回调结果的监听器
     */
    public static void deleteScene(String sceneId, String familyId, String sceneName, int sceneType, BaseResultListener baseResultListener) {
        // As with ModifyScene, the typed hook is unused and the caller's listener is set directly.
        DeleteScene deleteScene = new DeleteScene(context) {
            @Override
            public void onDeleteSceneResult(String uid, String sceneId, int result) {
            }
        };
        deleteScene.setEventDataListener(baseResultListener);
        // delete takes the uid (familyId here) and the user name before sceneId.
        deleteScene.delete(familyId, getUserName(), sceneId, sceneType);
    }

    /**
     * 添加情景联动绑定.
     *
     * @param familyId           家庭
     * @param sceneId           场景id.
     * @param sceneBinds        待绑定的智能设备.
     * @param baseResultListener         作为接收回调结果的监听器
     */

    public static void addSceneBind(String familyId, String sceneId, List<SceneBind> sceneBinds, BaseResultListener baseResultListener) {
        // The hook receives success, failure and exit lists but does nothing. The caller sees only
        // what the event listener delivers.
        AddSceneBind sceneBindRequest = new AddSceneBind(context) {
            @Override
            public void onAddSceneResult(String uid, int result, List<SceneBind> successBinds, List<BindFail> failBinds, List<String> exitList) {
            }
        };
        sceneBindRequest.setEventDataListener(baseResultListener);
        // The argument order here is familyId, then sceneId, then binds. modifySceneBind and
        // deleteSceneBind order theirs differently, so keep each call as it is.
        sceneBindRequest.addSceneBind(familyId, sceneId, sceneBinds);
    }

    /**
     * 修改情景联动绑定.
     *
     * @param familyId           家庭
     * @param sceneId           场景id.
     * @param sceneBinds        待绑定的智能设备.
     * @param baseResultListener         作为接收回调结果的监听器
     */

    public static void modifySceneBind(String familyId, String sceneId, List<SceneBind> sceneBinds, BaseResultListener baseResultListener) {
        ModifySceneBind sceneBindRequest = new ModifySceneBind(context) {
            @Override
            public void onModifySceneBindResult(String uid, int result, List<SceneBind> successBinds, List<BindFail> failBinds, List<String> exitList) {
            }
        };
        sceneBindRequest.setEventDataListener(baseResultListener);
        // modify takes sceneId before familyId, the reverse of this method's own parameters.
        sceneBindRequest.modify(sceneId, familyId, sceneBinds);
    }

    /**
     * 删除情景联动绑定.
     *
     * @param familyId           家庭
     * @param sceneId           场景id.
     * @param sceneBinds        待删除绑定的智能设备.
     * @param baseResultListener         作为接收回调结果的监听器
     */
    public static void deleteSceneBind(String familyId, String sceneId, List<SceneBind> sceneBinds, BaseResultListener baseResultListener) {
        // The delete hook gets the deleted bind ids and the failures, but it is empty like the
        // others.
        DeleteSceneBind sceneBindRequest = new DeleteSceneBind(context) {
            @Override
            public void onDeleteResult(String uid, int result, List<String> deletedBindIds, List<BindFail> failBinds) {
            }
        };
        sceneBindRequest.setEventDataListener(baseResultListener);
        // delete takes the bind list between familyId and sceneId.
        sceneBindRequest.delete(familyId, sceneBinds, sceneId);
    }

    /**
     * 执行场景.
     *
     * @param familyId          家庭id.
     * @param sceneId           场景id.
     * @param baseResultListener         作为接收回调结果的监听器
     */
    public static void controlScene(String familyId, String sceneId, BaseResultListener baseResultListener) {
        // SceneControl is created without an anonymous subclass, unlike the other requests in this
        // class.
        SceneControl sceneControl = new SceneControl(context);
        sceneControl.setEventDataListener(baseResultListener);
        sceneControl.startControl(familyId, sceneId);
    }

    /**
     * 添加联动.
     *
     * @param familyId          家庭id.
     * @param linkageName       联动名称.
     * @param linkageType       联动类型.
     * @param remark            联动备注.
     * @param linkageConditions 联动条件.
     * @param linkageOutputs    联动结果.
     * @param baseResultListener         作为接收回调结果的监听器<br/>
     *                         如不为空，则在
     *                         {@link BaseResultListener#onResultReturn(BaseEvent, Object...)}中接受
     *                         <ul>
     *                         参数:
     *                         <li>param1: 联动</li>
     *                          <li>param2: 成功添加条件类表</li>
     *                          <li>param3: 成功添加结果列表</li>
     *                          <li>param4: 添加条件失败列表</li>
     *                          <li>param5: 添加结果失败列表</li>
     *                         </ul>
     */

    public static void addLinkageTask(String familyId, String
            linkageName, String linkageType, String remark, List<LinkageCondition>
                                              linkageConditions, List<LinkageOutput> linkageOutputs, final BaseResultListener.DataListListener baseResultListener) {
        // The empty hook receives a LinkageBindResult; the caller gets the same data unpacked from
        // the event instead.
        AddLinkage addLinkage = new AddLinkage(context) {
            @Override
            public void onAddLinkageResult(String uid, int result, LinkageBindResult linkageBindResult) {
            }
        };
        addLinkage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Non-matching events and a null listener are dropped. An AddLinkageEvent is split
                // into the linkage followed by four lists.
                if (baseResultListener != null && baseEvent instanceof AddLinkageEvent) {
                    AddLinkageEvent addLinkageEvent = (AddLinkageEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addLinkageEvent.getLinkage(), addLinkageEvent.getLinkageConditionAddList(),
                            addLinkageEvent.getLinkageOutputAddList(), addLinkageEvent.getLinkageConditionAddFailList(), addLinkageEvent.getLinkageOutputAddFailList());
                }
            }
        });
        // As in createScene, the first argument is an empty string.
        addLinkage.addLinkage("", familyId, linkageName, linkageType, remark, linkageConditions, linkageOutputs);
    }

    /**
     * 修改联动或安防设置. linkage不为空时修改联动, security不为空时修改安防.
     *
     * @param linkage                  需要修改的联动
     * @param security                 需要修改的安防
     * @param addLinkageConditions     需要添加的联动条件
     * @param addLinkageOutputs        需要添加的结果
     * @param modifyLinkageConditions  需要修改的联动条件
     * @param modifyLinkageOutputs     需要修改的结果
     * @param deleteLinkageConditions  需要删除的联动条件
     * @param deleteLinkageOutputs     需要删除的结果
     * @param baseResultListener       设置联动监听<br/>
     *                                 result(事件, 联动id, 联动名称, 成功添加条件列表, 成功添加结果列表,
     *                                 修改条件列表, 修改结果列表, 删除返回的id列表, 空列表)
     */
    public static void setLinkageTask(Linkage linkage, Security security, List<LinkageCondition>
            addLinkageConditions, List<LinkageOutput> addLinkageOutputs, List<LinkageCondition>
                                              modifyLinkageConditions, List<LinkageOutput> modifyLinkageOutputs, List<LinkageCondition>
                                              deleteLinkageConditions, List<LinkageOutput> deleteLinkageOutputs, final AddLinkageListener baseResultListener) {

        // The result hook is empty; the listener below unpacks the SetLinkageEvent for the caller.
        SetLinkage setLinkage = new SetLinkage(context) {
            @Override
            public void onSetLinkageResult(String uid, int result, LinkageBindResult linkageBindResult) {
            }
        };
        setLinkage.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null && baseEvent instanceof SetLinkageEvent) {
                    SetLinkageEvent setLinkageEvent = (SetLinkageEvent) baseEvent;
                    // Both delete lists hold LinkageFail entries, and only their linkage ids are
                    // kept.
                    List<LinkageFail> failList = setLinkageEvent.getLinkageConditionDeleteList();
                    List<LinkageFail> failLists = setLinkageEvent.getLinkageOutputDeleteList();
                    // failIds takes condition ids first, then output ids. A list that
                    // CollectionUtils.isEmpty reports as empty adds nothing. For example,
                    // conditions holding ids A and B plus outputs holding C give [A, B, C].
                    List<String> failIds = new ArrayList<>();
                    // success is never filled, so the last extra argument is always a new empty
                    // list.
                    List<String> success = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(failList)) {
                        for (LinkageFail linkageFail : failList) {
                            failIds.add(linkageFail.getLinkageId());
                        }
                    }
                    if (!CollectionUtils.isEmpty(failLists)) {
                        for (LinkageFail linkageFail : failLists) {
                            failIds.add(linkageFail.getLinkageId());
                        }
                    }
                    // The event is followed by eight extras: id, name, added conditions, added
                    // outputs, modified conditions, modified outputs, the merged ids and the empty
                    // list.
                    baseResultListener.onResultReturn(baseEvent, setLinkageEvent.getLinkageId(), setLinkageEvent.getLinkageName(),
                            setLinkageEvent.getLinkageConditionAddList(), setLinkageEvent.getLinkageOutputAddList(),
                            setLinkageEvent.getLinkageConditionModifyList(), setLinkageEvent.getLinkageOutputModifyList(),
                            failIds, success);
                }
            }
        });
        // The two branches are independent. With both linkage and security set, two calls go out
        // on the same SetLinkage object with the same lists. With neither set, nothing is sent and
        // the listener never fires.
        if (linkage != null) {
            setLinkage.setLinkage(linkage, addLinkageConditions, addLinkageOutputs,
                    modifyLinkageConditions, modifyLinkageOutputs, deleteLinkageConditions, deleteLinkageOutputs);
        }
        if (security != null) {
            setLinkage.setSecurity(security, addLinkageConditions, addLinkageOutputs, modifyLinkageConditions, modifyLinkageOutputs,
                    deleteLinkageConditions, deleteLinkageOutputs);
        }
    }

    /**
     * 删除联动.
     *
     * @param familyId  家庭id.
     * @param linkageId 联动id.
     * @param baseResultListener  作为接收回调结果的监听器
     */
    public static void deleteLinkageTask(String familyId, String
            linkageId, BaseResultListener baseResultListener) {
        // The typed hook is empty; the caller's listener is installed directly below.
        DeleteLinkage deleteLinkage = new DeleteLinkage(context) {
            @Override
            public void onDeleteLinkageResult(String uid, String linkageId, int result) {

            }
        };
        deleteLinkage.setEventDataListener(baseResultListener);
        // An empty first argument, then familyId and linkageId.
        deleteLinkage.deleteLinkage("", familyId, linkageId);
    }

    /**
     * 激活联动
     *
     * @param familyId  家庭id
     * @param linkageId 联动id
     * @param enable    激活状态
     * @param baseResultListener  作为接收回调结果的监听器
     */
    public static void activateLinkageTask(String familyId, String
            linkageId, int enable, BaseResultListener baseResultListener) {
        // The hook's serial and result are not used here; only the listener reports back.
        ActivateLinkage activateLinkage = new ActivateLinkage(context) {
            @Override
            public void onActivateLinkageResult(String uid, long serial, int result) {
            }
        };
        activateLinkage.setEventDataListener(baseResultListener);
        // An empty first argument precedes familyId, linkageId and the enable value.
        activateLinkage.startActivateLinkage("", familyId, linkageId, enable);
    }

    /**
     * 添加情景绑定反馈监听
     *
     * @param dataListListener         作为接收回调结果的监听器<br/>
     *                         如不为空，则在
     *                         {@link BaseResultListener#onResultReturn(BaseEvent, Object...)}中接受
     *                         <ul>
     *                         参数:
     *                         <li>param1: 成功绑定列表 </li>
     *                          <li>param2: 绑定失败列表</li>
     *                         </ul>
     */
    public static void addSceneBindReport(final BaseResultListener.DataListListener dataListListener) {
        // Each call creates its own SceneBindReport before registering the callback on it.
        SceneBindReport sceneBindReport = new SceneBindReport(context);
        sceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> successBinds, List<BindFail> failBinds, List<String> exitList) {
                // Only add reports pass. Reports with isAdd false are what modifySceneBindReport
                // forwards.
                if (isAdd) {
                    // The event is built here from the report, with 0 as the second argument and
                    // result as the third; exitList is not forwarded.
                    BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                    // The null check sits inside the callback, so a null listener still registers
                    // and matching reports are simply dropped.
                    if (dataListListener != null)
                        dataListListener.onResultReturn(baseEvent, successBinds, failBinds);
                }

            }

            // Delete reports are ignored by this callback; deleteSceneBindReport handles them.
            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> deletedBindIds, List<BindFail> failBinds) {

            }

        });
    }

    /**
     * 修改情景绑定反馈监听
     *
     * @param dataListListener 作为接收回调结果的监听器<br/>
     *                         如不为空，则在
     *                         {@link BaseResultListener#onResultReturn(BaseEvent, Object...)}中接受
     *                         <ul>
     *                         参数:
     *                         <li>param1: 成功绑定列表 </li>
     *                          <li>param2: 绑定失败列表</li>
     *                         </ul>
     */
    public static void modifySceneBindReport(final BaseResultListener.DataListListener dataListListener) {
        // A separate SceneBindReport per call, as in addSceneBindReport.
        SceneBindReport sceneBindReport = new SceneBindReport(context);
        sceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> successBinds, List<BindFail> failBinds, List<String> exitList) {
                // This mirrors addSceneBindReport but forwards only reports with isAdd false,
                // building the event the same way.
                if (!isAdd) {
                    BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                    if (dataListListener != null)
                        dataListListener.onResultReturn(baseEvent, successBinds, failBinds);
                }
            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> deletedBindIds, List<BindFail> failBinds) {

            }

        });
    }

    /**
     * 删除情景绑定反馈监听
     *
     * @param dataListListener 作为接收回调结果的监听器<br/>
     *                         如不为空，则在
     *                         {@link BaseResultListener#onResultReturn(BaseEvent, Object...)}中接受
     *                         <ul>
     *                         参数:
     *                         <li>param1: 成功删除列表 </li>
     *                          <li>param2: 删除失败列表</li>
     *                         </ul>
     */
    public static void deleteSceneBindReport(final BaseResultListener.DataListListener dataListListener) {
        // Only the delete callback is used here.
        SceneBindReport sceneBindReport = new SceneBindReport(context);
        sceneBindReport.acceptSceneBindData(new OnSceneBindFinishListener() {
            // Add and modify reports are ignored here.
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> successBinds, List<BindFail> failBinds, List<String> exitList) {
            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int result, List<String> deletedBindIds, List<BindFail> failBinds) {
                // The extras are the deleted bind ids and then the failed binds, with 0 as the
                // event's second constructor argument as in the other reports.
                BaseEvent baseEvent = new BaseEvent(uid, 0, result);
                if (dataListListener != null)
                    dataListListener.onResultReturn(baseEvent, deletedBindIds, failBinds);
            }

        });
    }

    /**
     * 获取支持情景的设备列表
     *
     * @param familyId 家庭id
     * @return devices
     */
    public static List<Device> getSupportSceneDevices(String familyId) {
        // A null exclusion list is passed on to the two-argument overload.
        return getSupportSceneDevices(familyId, null);
    }

    /**
     * 获取支持情景的设备列表
     *
     * @param familyId 家庭id
     * @param excludeDeviceIds 设备列表
     * @return devices
     */
    public static List<Device> getSupportSceneDevices(String familyId, List<Device> excludeDeviceIds) {
        // The constant 2 is what separates this query from the linkage one, which passes 3 to the
        // same tool. The list is returned synchronously, with no listener involved.
        return SceneLinkageTool.getSupportDevices(2, familyId, excludeDeviceIds);
    }

    /**
     * 获取支持联动的设备列表
     *
     * @param familyId 家庭id
     * @return devices
     */
    public static List<Device> getSupportLinkageDevices(String familyId) {
        // Delegates with a null exclusion list.
        return getSupportLinkageDevices(familyId, null);
    }

    /**
     * 获取支持联动的设备列表
     *
     * @param familyId 家庭id
     * @param excludeDeviceIds 设备列表
     * @return devices
     */
    public static List<Device> getSupportLinkageDevices(String familyId, List<Device> excludeDeviceIds) {
        // Uses the same tool as the scene list, with 3 in place of 2.
        return SceneLinkageTool.getSupportDevices(3, familyId, excludeDeviceIds);
    }

}
