/*
 * Keeps per-hub bookkeeping for hub binding in concurrent collections: uids waiting for search
 * results, uids whose rk was requested, the bean of each hub being bound, and each hub's action
 * state. Everything is keyed by hub uid, and beans are found by scanning for a matching getUid.
 * removeHub and clear drop data from all four collections.
 */
package com.zenlavex.homemate.model.gateway;

import android.text.TextUtils;

import com.zenlavex.homemate.constant.HomeMateActionState;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 添加主机相关数据管理。
 */
public class AddHubStatistic {
    private ConcurrentHashSet<String> waitSearchResultHubs;     // 正在搜到hub uid
    private ConcurrentHashSet<HubBaseBean> hubBaseBeans;       // 正在绑定hub主机。
    private ConcurrentHashSet<String> rkHubUids;                // 已经请求rk的hub uids.
    private ConcurrentHashMap<String, HomeMateActionState> hubStates;   // hub的动作状态。

    public AddHubStatistic() {
        waitSearchResultHubs = new ConcurrentHashSet<>();
        rkHubUids = new ConcurrentHashSet<>();
        hubStates = new ConcurrentHashMap<>();
        hubBaseBeans = new ConcurrentHashSet<>();
    }


    /**
     * 记录已经做过rk的hub uid。
     *
     * @param hubUid Hub uid
     */
    public void reocrdRkHub(String hubUid) {
        rkHubUids.add(hubUid);
    }


    /**
     * 是否已经做过rk。
     *
     * @param hubUid Hub uid
     * @return true, 做过了；false，没有做过。
     */
    public boolean isDoneRk(String hubUid) {
        return rkHubUids.contains(hubUid);
    }

    /**
     * 记录等待搜素到的hubUid结果。
     *
     * @param hubUid
     */
    public void waitSearchResult(String hubUid) {
        waitSearchResultHubs.add(hubUid);
    }

    /**
     * 获得所有等待搜到的hub Uid。
     *
     * @return
     */
    public List<String> getAllWaittingHubs() {
        // Copies into a new list, so callers may change the result without touching the set.
        List<String> hubs = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(waitSearchResultHubs)) {
            for (String uid : waitSearchResultHubs) {
                hubs.add(uid);
            }
        }
        return hubs;
    }

    /**
     * 记录正在执行绑定hub主机。
     *
     * @param hubBaseBean HubBaseBean
     */
    public void startAddHub(HubBaseBean hubBaseBean) {
        if (hubBaseBean != null) {
            // A null bean is ignored; whether a second bean with the same uid is kept depends on
            // HubBaseBean's equals and hashCode.
            hubBaseBeans.add(hubBaseBean);
        }
    }

    /**
     * 获得hub基本数据。
     *
     * @param hubUid
     * @return HubBaseBean
     */
    public HubBaseBean getHubBean(String hubUid) {
        if (TextUtils.isEmpty(hubUid)) {
            return null;
        }
        // Linear scan returning the first match; if two beans share a uid, which one is returned
        // follows set iteration order.
        for (HubBaseBean hubBaseBean : hubBaseBeans) {
            if (hubBaseBean.getUid().equals(hubUid)) {
                return hubBaseBean;
            }
        }
        return null;

    }

    /**
     * 记录hub的动作状态。
     *
     * @param hubUid          Hub uid
     * @param homeMateActionState 状态
     */
    public synchronized void setHubState(String hubUid, HomeMateActionState homeMateActionState) {
        // ConcurrentHashMap rejects null keys and values, so a null uid or state throws
        // NullPointerException.
        hubStates.put(hubUid, homeMateActionState);
    }

    /**
     * hub是否删除。
     *
     * @param uid
     * @return 返回true，表示删除了；false，没有删除。
     */
    public boolean isRemoved(String uid) {
        HubBaseBean hubBaseBean = getHubBean(uid);
        // Also true for a uid that was never added, since only the absence of a bean is checked.
        return hubBaseBean == null;
    }

    /**
     * 清楚绑定数据
     */
    public synchronized void clear() {
        waitSearchResultHubs.clear();
        rkHubUids.clear();
        hubStates.clear();
        hubBaseBeans.clear();
    }

    /**
     * 删除hub绑定数据。
     *
     * @param hubUid
     */
    public synchronized void removeHub(String hubUid) {
        if (TextUtils.isEmpty(hubUid)) {
            return;
        }
        waitSearchResultHubs.remove(hubUid);
        rkHubUids.remove(hubUid);
        hubStates.remove(hubUid);
        // The bean is found by uid and then removed, since the set holds beans rather than uids.
        HubBaseBean hubBaseBean = getHubBean(hubUid);
        if (hubBaseBean != null) {
            hubBaseBeans.remove(hubBaseBean);
        }
    }

    /**
     * 在所有hub动作完成时，返回true。
     *
     * @return
     */
    public synchronized boolean isAllHubFinish() {
        // Starts true, so an empty state map counts as finished; a single DOING entry makes it
        // false.
        boolean finish = true;
        for (Map.Entry<String, HomeMateActionState> entry : hubStates.entrySet()) {
            if (entry.getValue() == HomeMateActionState.DOING) {
                finish = false;
                break;
            }
        }
        return finish;
    }
}
