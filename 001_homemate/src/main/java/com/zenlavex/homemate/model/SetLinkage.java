/*
 * Sends a linkage or security edit request built from six add, modify and delete lists, and turns
 * the asynchronous reply into a callback. Every public entry point ends in the twelve-argument
 * setLinkage, which stores the six lists in fields, builds the command through CommandFactory and
 * hands it to doRequestAsync. The reply arrives as a SetLinkageEvent on the main thread. For a
 * type-0 request that succeeds, the stored Linkage row is refreshed before onSetLinkageResult and
 * any eventDataListener are called. When the request fails locally, onAsyncException posts an
 * event rebuilt from the stored lists, so the reply path reports each non-empty list as failed.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.model.bind.scene.LinkageBindResult;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply onSetLinkageResult. One instance holds only the lists of its latest request,
 * so calling setLinkage again before the reply replaces what onAsyncException would report.
 */
public abstract class SetLinkage extends BaseRequest {

    private static final String TAG = SetLinkage.class.getSimpleName();
    private Context mContext;
    /**
     * Decides whether a successful reply refreshes the local Linkage row. The Linkage overload
     * sets 0 and setSecurity sets 1, while the two string-based overloads leave whatever value the
     * field already had.
     */
    private int linkageType = 0;//联动类型，0联动，1安防

    /**
     * These six fields are read only by onAsyncException, to echo the requested changes back as
     * failures. They hold the caller's own list objects, because they are assigned directly rather
     * than copied.
     */
    private List<LinkageCondition> linkageConditionAddList;
    private List<LinkageCondition> linkageConditionModifyList;
    private List<LinkageCondition> linkageConditionDeleteList;
    private List<LinkageOutput> linkageOutputAddList;
    private List<LinkageOutput> linkageOutputModifyList;
    private List<LinkageOutput> linkageOutputDeleteList;

    public SetLinkage(Context context) {
        this.mContext = context;
    }

    /**
     * 请求联动
     *
     * @param uid                 用户唯一标识
     * @param userName            用户名
     * @param linkageType         联动类型，0联动，1安防
     * @param linkageId           联动Id
     * @param linkageName         联动名字
     * @param conditionRelation   联动条件关系
     * @param conditionAddList    联动条件增加列表
     * @param outputAddList       联动执行增加列表
     * @param conditionModifyList 联动条件编辑列表
     * @param outputModifyList    联动执行编辑列表
     * @param conditionDeleteList 联动条件删除列表
     * @param outputDeleteList   联动执行删除列表
     */
    public void setLinkage(String uid, String userName, int linkageType,
                           String linkageId, String linkageName, String conditionRelation,
                           List<LinkageCondition> conditionAddList, List<LinkageOutput> outputAddList,
                           List<LinkageCondition> conditionModifyList, List<LinkageOutput> outputModifyList,
                           List<LinkageCondition> conditionDeleteList, List<LinkageOutput> outputDeleteList) {
        // Stored before the command is built, so onAsyncException, which reads only these fields,
        // reports the lists of this request.
        this.linkageConditionAddList = conditionAddList;
        this.linkageConditionModifyList = conditionModifyList;
        this.linkageConditionDeleteList = conditionDeleteList;
        this.linkageOutputAddList = outputAddList;
        this.linkageOutputModifyList = outputModifyList;
        this.linkageOutputDeleteList = outputDeleteList;

        Command command = CommandFactory.createLinkageCommand(mContext, uid, userName, linkageType, linkageId, linkageName, conditionRelation, conditionAddList,
                outputAddList, conditionModifyList, outputModifyList, conditionDeleteList, outputDeleteList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 请求联动
     *
     * @param uid                         用户唯一标识
     * @param userName                    用户名
     * @param linkageId                   联动Id
     * @param linkageName                 联动名字
     * @param conditionAddList            联动条件增加列表
     * @param outputAddList               联动执行增加列表
     * @param conditionModifyList         联动条件编辑列表
     * @param outputModifyList            联动执行编辑列表
     * @param conditionDeleteList         联动条件删除列表
     * @param outputDeleteList           联动执行删除列表
     */
    public void setLinkage(String uid, String userName, String linkageId, String linkageName,
                           List<LinkageCondition> conditionAddList, List<LinkageOutput> outputAddList,
                           List<LinkageCondition> conditionModifyList, List<LinkageOutput> outputModifyList,
                           List<LinkageCondition> conditionDeleteList, List<LinkageOutput> outputDeleteList) {
        // Sends linkage type 0 and an empty condition relation, but does not change the
        // linkageType field that the reply handler checks.
        setLinkage(uid, userName, 0, linkageId, linkageName, "", conditionAddList, outputAddList, conditionModifyList,
                outputModifyList, conditionDeleteList, outputDeleteList);
    }

    public void setLinkage(Linkage linkage,
                           List<LinkageCondition> conditionAddList, List<LinkageOutput> outputAddList,
                           List<LinkageCondition> conditionModifyList, List<LinkageOutput> outputModifyList,
                           List<LinkageCondition> conditionDeleteList, List<LinkageOutput> outputDeleteList) {
        String uid = linkage.getUid();
        // Set before delegating, so that the success branch of onEventMainThread updates the
        // LinkageDao row for this linkage.
        linkageType = 0;
        setLinkage(uid, linkage.getUserName(), 0, linkage.getLinkageId(), linkage.getLinkageName(),
                linkage.getConditionRelation(), conditionAddList,
                outputAddList, conditionModifyList, outputModifyList, conditionDeleteList, outputDeleteList);
    }

    public void setSecurity(Security security,
                            List<LinkageCondition> conditionAddList, List<LinkageOutput> outputAddList,
                            List<LinkageCondition> conditionModifyList, List<LinkageOutput> outputModifyList,
                            List<LinkageCondition> conditionDeleteList, List<LinkageOutput> outputDeleteList) {
        String uid = security.getUid();
        // Only a null uid changes here: it becomes an empty string before it reaches
        // CommandFactory, while an empty uid already is one.
        if (TextUtils.isEmpty(uid)) {
            uid = "";
        }
        // Type 1 makes a successful reply skip the Linkage table update. The linkage name and the
        // condition relation are both sent empty.
        linkageType = 1;
        setLinkage(uid, security.getUserName(), 1, security.getSecurityId(), "", "", conditionAddList, outputAddList,
                conditionModifyList, outputModifyList, conditionDeleteList, outputDeleteList);
    }

    /**
     * 处理设置联动的返回结果
     *
     * @param event
     */
    public final void onEventMainThread(SetLinkageEvent event) {
        // Replies whose serial needProcess rejects are only logged. An accepted reply first
        // unregisters this object from the bus, so it receives no further events until it is
        // registered again.
        long serial = event.getSerial();
        if (needProcess(serial)) {
            unregisterEvent(this);
            // If isUpdateData claims the reply, the method returns after unregistering but before
            // stopRequest and before any callback.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            int result = event.getResult();
            // BIND_PARTIAL_SUCCESS is handled like success, as the onSetLinkageResult documentation
            // describes, so the local row is still refreshed.
            if (result == 0 || result == ErrorCode.BIND_PARTIAL_SUCCESS) {
                if (linkageType == 0) {
                    LinkageDao linkageDao = new LinkageDao();
                    Linkage linkage = linkageDao.selLinkageByLinkageId(event.getLinkageId());
                    // Only a non-empty name or relation from the reply overwrites the stored
                    // value, so a reply that omits them keeps what the row already had.
                    if (!StringUtil.isEmpty(event.getLinkageName())) {
                        linkage.setLinkageName(event.getLinkageName());
                    }
                    if (!StringUtil.isEmpty(event.getConditionRelation())) {
                        linkage.setConditionRelation(event.getConditionRelation());
                    }
                    linkageDao.updLinkage(linkage);
                }
            }
            // The callback runs for every accepted reply, success or error, with the maps copied
            // out of the event by getLinkageBindResult.
            onSetLinkageResult(event.getUid(), result, getLinkageBindResult(event));
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 停止设置联动
     */
    public void stopSetLinkage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * Copies the event's delete map, output map, condition map and exit list into a new
     * LinkageBindResult. It returns null only for a null event.
     */
    private LinkageBindResult getLinkageBindResult(SetLinkageEvent event) {
        if (null == event) {
            return null;
        }
        LinkageBindResult linkageBindResult = new LinkageBindResult();
        linkageBindResult.setDeleteMap(event.getDeleteMap());
        linkageBindResult.setLinkageOutputMap(event.getLinkageOutputMap());
        linkageBindResult.setLinkageConditionMap(event.getLinkageConditionMap());
        linkageBindResult.setExitList(event.getExitList());
        return linkageBindResult;
    }

    /**
     * 设置联动的结果
     *
     * @param uid    The user id.
     * @param result 0表示成功，71表示联动条件、执行规则已经存在
     */
    public abstract void onSetLinkageResult(String uid, int result, LinkageBindResult linkageBindResult);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Builds a reply with command code 165, the failing serial and result, and zero or empty
        // values for the linkage fields. Its three maps are filled below.
        SetLinkageEvent linkageEvent = new SetLinkageEvent(165, serial, result, uid, 0L, "", "", 0);
        Map<String, List<LinkageOutput>> linkageOutputMap = new HashMap<>();
        Map<String, List<LinkageCondition>> linkageConditionMap = new HashMap<>();
        Map<String, List<LinkageFail>> deleteMap = new HashMap<>();

        List<LinkageCondition> linkageConditionAddListFail;
        List<LinkageCondition> linkageConditionModifyListFail;
        List<LinkageFail> linkageConditionDeleteListFail;
        List<LinkageOutput> linkageOutputAddListFail;
        List<LinkageOutput> linkageOutputModifyListFail;
        List<LinkageFail> linkageOutputDeleteListFail;

        // Add and modify lists are passed through unchanged under their ListFail keys. A list that
        // CollectionUtils.isEmpty reports as empty adds no key.
        if (!CollectionUtils.isEmpty(linkageConditionAddList)) {
            linkageConditionAddListFail = linkageConditionAddList;
            linkageConditionMap.put("linkageConditionAddListFail", linkageConditionAddListFail);
        }
        if (!CollectionUtils.isEmpty(linkageConditionModifyList)) {
            linkageConditionModifyListFail = linkageConditionModifyList;
            linkageConditionMap.put("linkageConditionModifyListFail", linkageConditionModifyListFail);
        }
        // For deletions only ids are reported. Each item becomes a LinkageFail that holds the
        // condition id through setLinkageId and this failure's result. For example, two deleted
        // conditions and result 5 give two LinkageFail entries, each with result 5.
        if (!CollectionUtils.isEmpty(linkageConditionDeleteList)) {
            linkageConditionDeleteListFail = new ArrayList<>();
            for (int i = 0; i < linkageConditionDeleteList.size(); i++) {
                LinkageFail linkageFail = new LinkageFail();
                linkageFail.setLinkageId(linkageConditionDeleteList.get(i).getLinkageConditionId());
                linkageFail.setResult(result);
                linkageConditionDeleteListFail.add(linkageFail);
            }
            deleteMap.put("linkageConditionDeleteListFail", linkageConditionDeleteListFail);
        }
        if (!CollectionUtils.isEmpty(linkageOutputAddList)) {
            linkageOutputAddListFail = linkageOutputAddList;
            linkageOutputMap.put("linkageOutputAddListFail", linkageOutputAddListFail);
        }
        if (!CollectionUtils.isEmpty(linkageOutputModifyList)) {
            linkageOutputModifyListFail = linkageOutputModifyList;
            linkageOutputMap.put("linkageOutputModifyListFail", linkageOutputModifyListFail);
        }
        // Output deletions follow the same pattern, storing each getLinkageOutputId under
        // linkageOutputDeleteListFail in deleteMap.
        if (!CollectionUtils.isEmpty(linkageOutputDeleteList)) {
            linkageOutputDeleteListFail = new ArrayList<>();
            for (int i = 0; i < linkageOutputDeleteList.size(); i++) {
                LinkageFail linkageFail = new LinkageFail();
                linkageFail.setLinkageId(linkageOutputDeleteList.get(i).getLinkageOutputId());
                linkageFail.setResult(result);
                linkageOutputDeleteListFail.add(linkageFail);
            }
            deleteMap.put("linkageOutputDeleteListFail", linkageOutputDeleteListFail);
        }
        linkageEvent.setLinkageOutputMap(linkageOutputMap);
        linkageEvent.setLinkageConditionMap(linkageConditionMap);
        linkageEvent.setDeleteMap(deleteMap);
        // Posting sends the failure through onEventMainThread, the same path a server reply takes,
        // including its serial check.
        EventBus.getDefault().post(linkageEvent);
    }
}
