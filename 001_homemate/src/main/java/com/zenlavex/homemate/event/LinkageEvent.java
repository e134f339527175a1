/*
 * Base for linkage result events. It holds three maps, each from a list name to entries: condition
 * lists, output lists and delete lists, plus an exitList of strings. Each named getter looks up a
 * fixed key in one map through getLinkageByKey. That method returns an empty list when the map is
 * null or empty, or lacks the key, so those getters never yield null for a missing key. toString
 * logs every map entry through MyLogger before returning BaseEvent's text.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkageEvent extends BaseEvent {
    protected Map<String, List<LinkageOutput>> linkageOutputMap;
    protected Map<String, List<LinkageCondition>> linkageConditionMap;
    protected Map<String, List<LinkageFail>> deleteMap;
    protected List<String> exitList;

    public LinkageEvent(BaseEvent baseEvent) {
        super(baseEvent);
    }

    public LinkageEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    /**
     * All delete getters read deleteMap, whose values are LinkageFail lists, including the keys
     * without the Fail suffix.
     */
    public List<LinkageFail> getLinkageConditionDeleteList() {
        return getLinkageByKey("linkageConditionDeleteList", deleteMap);
    }

    public List<LinkageFail> getLinkageOutputDeleteList() {
        return getLinkageByKey("linkageOutputDeleteList", deleteMap);
    }

    public List<LinkageFail> getLinkageConditionDeleteFailList() {
        return getLinkageByKey("linkageConditionDeleteListFail", deleteMap);
    }

    /**
     * Fail lists use the base key with Fail appended, for example linkageOutputAddList and
     * linkageOutputAddListFail. A null map, or one holding only linkageOutputAddList, gives a new
     * empty list for linkageOutputModifyList. When the key is found, the result is the map's own
     * list object, so changes to it show in the map.
     */
    public <T> List<T> getLinkageByKey(String key, Map<String, List<T>> linkageMap) {
        if (!CollectionUtils.isEmpty(linkageMap) && linkageMap.containsKey(key)) {
            return linkageMap.get(key);
        } else {
            // The capacity of 1 only sizes the new list; it still grows if a caller adds to it.
            return new ArrayList<>(1);
        }
    }

    public List<LinkageFail> getLinkageOutputDeleteFailList() {
        return getLinkageByKey("linkageOutputDeleteListFail", deleteMap);
    }

    public Map<String, List<LinkageOutput>> getLinkageOutputMap() {
        return linkageOutputMap;
    }

    public void setLinkageOutputMap(Map<String, List<LinkageOutput>> linkageOutputMap) {
        this.linkageOutputMap = linkageOutputMap;
    }

    public Map<String, List<LinkageCondition>> getLinkageConditionMap() {
        return linkageConditionMap;
    }

    public void setLinkageConditionMap(Map<String, List<LinkageCondition>> linkageConditionMap) {
        this.linkageConditionMap = linkageConditionMap;
    }

    public List<LinkageCondition> getLinkageConditionAddList() {
        return getLinkageByKey("linkageConditionAddList", linkageConditionMap);
    }
    public List<LinkageCondition> getLinkageConditionAddFailList() {
        return getLinkageByKey("linkageConditionAddListFail", linkageConditionMap);
    }
    public List<LinkageCondition> getLinkageConditionModifyList() {
        return getLinkageByKey("linkageConditionModifyList", linkageConditionMap);
    }
    public List<LinkageCondition> getLinkageConditionModifyFailList() {
        return getLinkageByKey("linkageConditionModifyListFail", linkageConditionMap);
    }

    public List<LinkageOutput> getLinkageOutputAddList() {
        return getLinkageByKey("linkageOutputAddList", linkageOutputMap);
    }
    public List<LinkageOutput> getLinkageOutputAddFailList() {
        return getLinkageByKey("linkageOutputAddListFail", linkageOutputMap);
    }
    public List<LinkageOutput> getLinkageOutputModifyList() {
        return getLinkageByKey("linkageOutputModifyList", linkageOutputMap);
    }
    public List<LinkageOutput> getLinkageOutputModifyFailList() {
        return getLinkageByKey("linkageOutputModifyListFail", linkageOutputMap);
    }

    public  List<String> getExitList() {
        return exitList;
    }

    public void setExitList( List<String> exitList) {
        this.exitList = exitList;
    }

    /**
     * Logs one debug line per entry, showing the key and the list's toString. A null or empty map
     * logs nothing.
     */
    public <T> void println(Map<String, List<T>> linkageMap) {
        if (!CollectionUtils.isEmpty(linkageMap)) {
            for (Map.Entry<String, List<T>> entry : linkageMap.entrySet()) {
                MyLogger.hlog().d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        }
    }

    public Map<String, List<LinkageFail>> getDeleteMap() {
        return deleteMap;
    }

    public void setDeleteMap(Map<String, List<LinkageFail>> deleteMap) {
        this.deleteMap = deleteMap;
    }

    @Override
    public String toString() {
        // Calling toString has a side effect: it writes the maps to the debug log in this order
        // (conditions, deletes, outputs), while the returned string carries only the base fields.
        println(linkageConditionMap);
        println(deleteMap);
        println(linkageOutputMap);
        return super.toString();
    }
}
