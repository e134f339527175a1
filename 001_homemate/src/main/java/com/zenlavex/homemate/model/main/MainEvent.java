/*
 * Carries one instruction or payload between the app's main screens and is posted through
 * EventBus. Each constructor fills a single field (a uid string, an action code, a tab choice, a
 * login event, a login flag or a load-data event) and leaves the rest at their defaults. The
 * hub-upgrade, location and latest-message payloads are attached afterwards through setters.
 * Receivers tell the kinds apart by which fields are set, chiefly by mainActionType, whose codes
 * are listed in MainType.
 */
package com.zenlavex.homemate.model.main;

import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.event.main.LoadDataEvent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 主页之间的事件
 */

public class MainEvent implements Serializable {
    /**
     * Bottom tab to switch to; only set by the (int, boolean) constructor or its setter, otherwise
     * 0.
     */
    private int bottomTabType;
    /**
     * {@link MainType}
     */
    private int mainActionType;
    /**
     * Stays false unless the (int, boolean) constructor or the setter changes it.
     */
    private boolean showFirstTab = false;
    /**
     * A plain flag, separate from the TO_LOGINACTIVITY action code (1) that the int constructor
     * would carry.
     */
    private boolean toLoginActivity;
    private Login365Event login365Event;
    private LoadDataEvent mLoadDataEvent;
    /**
     * Filled only by the String constructor; mainActionType is then left at 0.
     */
    private String loadImportantDataUid;

    /**
     * These three payloads have no constructor and are attached through their setters, so they are
     * null until set.
     */
    private HubUpgradeEvent mHubUpgradeEvent;
    private LocationResultEvent mLocationResultEvent;
    private List<MessageLast> mLatestMessages;

    public MainEvent(String loginSuccess) {
        this.loadImportantDataUid = loginSuccess;
    }

    /**
     * Overload resolution picks this one for a bare int, so new MainEvent(13) sets the action code
     * and not the tab.
     */
    public MainEvent(int toLoginActivity) {
        this.mainActionType = toLoginActivity;
    }

    public MainEvent(int bottomTab, boolean showFirstTab) {
        this.bottomTabType = bottomTab;
        this.showFirstTab = showFirstTab;
    }

    public MainEvent(Login365Event login365Event) {
        this.login365Event = login365Event;
    }

    public MainEvent(boolean toLoginActivity) {
        this.toLoginActivity = toLoginActivity;
    }

    /**
     * The code 2 is MainType.LOAD_IMPORTANT_DATA_FINISH, so receivers can switch on the action
     * type and then read getLoadDataEvent().
     */
    public MainEvent(LoadDataEvent loadDataEvent) {
        this.mainActionType = 2;
        this.mLoadDataEvent = loadDataEvent;
    }

    public LoadDataEvent getLoadDataEvent() {
        return mLoadDataEvent;
    }

    public int getMainActionType() {
        return mainActionType;
    }

    public void setMainActionType(int mainActionType) {
        this.mainActionType = mainActionType;
    }

    public int getBottomTabType() {
        return bottomTabType;
    }

    public void setBottomTabType(int bottomTabType) {
        this.bottomTabType = bottomTabType;
    }

    public boolean getShowFirstTab() {
        return showFirstTab;
    }

    public void setShowFirstTab(boolean showFirstTab) {
        this.showFirstTab = showFirstTab;
    }

    public boolean isToLoginActivity() {
        return toLoginActivity;
    }

    public Login365Event getLogin365Event() {
        return login365Event;
    }

    public String getLoadImportantDataUid() {
        return loadImportantDataUid;
    }

    public HubUpgradeEvent getHubUpgradeEvent() {
        return mHubUpgradeEvent;
    }

    public void setHubUpgradeEvent(HubUpgradeEvent hubUpgradeEvent) {
        mHubUpgradeEvent = hubUpgradeEvent;
    }

    public LocationResultEvent getLocationResultEvent() {
        return mLocationResultEvent;
    }

    public void setLocationResultEvent(LocationResultEvent locationResultEvent) {
        mLocationResultEvent = locationResultEvent;
    }

    public List<MessageLast> getLatestMessages() {
        return mLatestMessages;
    }

    public void setLatestMessages(List<MessageLast> latestMessages) {
        mLatestMessages = latestMessages;
    }

    /**
     * 通知显示"中国电信宽带"弹框
     */
    public static void noticeShowChinatelecomDialog() {
        // Builds an event whose only content is action code 13 and posts it to the default
        // EventBus, so any subscriber to MainEvent registered there receives it.
        MainEvent event = new MainEvent(13);
        EventBus.getDefault().post(event);
    }

    @Override
    public String toString() {
        // Lists every field, including nulls and zero defaults, which shows which constructor
        // built the event.
        return "MainEvent{" +
                "mainActionType=" + mainActionType +
                ", bottomTabType=" + bottomTabType +
                ", showFirstTab=" + showFirstTab +
                ", toLoginActivity=" + toLoginActivity +
                ", login365Event=" + login365Event +
                ", mLoadDataEvent=" + mLoadDataEvent +
                ", mHubUpgradeEvent=" + mHubUpgradeEvent +
                ", mLocationResultEvent=" + mLocationResultEvent +
                ", mLatestMessages=" + mLatestMessages +
                ", loadImportantDataUid='" + loadImportantDataUid + '\'' +
                '}';
    }
}
