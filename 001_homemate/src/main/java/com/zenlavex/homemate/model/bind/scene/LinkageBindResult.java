/*
 * Carries the outcome of a linkage bind request in three maps keyed by fixed strings: one for
 * linkage outputs, one for linkage conditions and one for delete results. Under each key is one
 * list, such as the added items, the added items that failed, or the deleted items. Every typed
 * getter looks up one fixed key through getLinkageByKey, so callers get a list and never null,
 * even when a map was never set. The exit list and the linkage object are plain values held
 * alongside the maps. LinkageBindStatistics reads these lists to rebuild its add, modify and
 * delete tracking.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LinkageBindResult implements Serializable {

    /**
     * The keys read from this map are linkageOutputAddList and linkageOutputModifyList, plus the
     * same names with a Fail suffix.
     */
    private Map<String, List<LinkageOutput>> linkageOutputMap;

    private Map<String, List<LinkageCondition>> linkageConditionMap;

    /**
     * Delete results for outputs and for conditions share this one map, and only the key tells
     * them apart. The map has a setter but no getter; it is read only through the four delete
     * getters.
     */
    private Map<String, List<LinkageFail>> deleteMap;

    private List<String> exitList;

    private Linkage linkage;

    public LinkageBindResult() {
    }

    /**
     * The exit list and the linkage stay null here; set them separately if they are needed.
     */
    public LinkageBindResult(Map<String, List<LinkageOutput>> linkageOutputMap, Map<String, List<LinkageCondition>> linkageConditionMap, Map<String, List<LinkageFail>> deleteMap) {
        this.linkageOutputMap = linkageOutputMap;
        this.linkageConditionMap = linkageConditionMap;
        this.deleteMap = deleteMap;
    }

    public List<LinkageFail> getLinkageConditionDeleteList() {
        // All four delete lists, for conditions and outputs, with and without the Fail suffix,
        // come from deleteMap under different keys.
        return getLinkageByKey("linkageConditionDeleteList", deleteMap);
    }

    public List<LinkageFail> getLinkageOutputDeleteList() {
        return getLinkageByKey("linkageOutputDeleteList", deleteMap);
    }

    public List<LinkageFail> getLinkageConditionDeleteFailList() {
        return getLinkageByKey("linkageConditionDeleteListFail", deleteMap);
    }

    public List<String> getExitList() {
        return exitList;
    }

    public void setExitList(List<String> exitList) {
        this.exitList = exitList;
    }

    /**
     * 从map中取出相应key的值
     *
     * @param key
     * @param linkage
     * @return
     */
    public <T> List<T> getLinkageByKey(String key, Map<String, List<T>> linkage) {
        // A null or empty map, a missing key, and a key mapped to null all fall through to a new
        // empty list. When a list is present, the map's own list object is returned, so changes to
        // it show in the map; changes to the fallback list do not.
        List<T> linkages = null;
        if (!CollectionUtils.isEmpty(linkage)) {
            if (linkage.containsKey(key)) {
                linkages = linkage.get(key);
            }
        }
        if (null == linkages) {
            //设置一个空的集合，方便统计取出后数据的个数不会为空
            linkages = new ArrayList<>(1);
        }
        return linkages;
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

    public void setDeleteMap(Map<String, List<LinkageFail>> deleteMap) {
        this.deleteMap = deleteMap;
    }

    public Linkage getLinkage() {
        return linkage;
    }

    public void setLinkage(Linkage linkage) {
        this.linkage = linkage;
    }
}
