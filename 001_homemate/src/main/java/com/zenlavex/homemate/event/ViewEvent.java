/*
 * Carries a load type, a uid, a result code and a list of table names as an event. The
 * constructors that take a load type and a uid chain through ViewEvent(int, String, int). The
 * static postViewEvent builds a success event from table names and posts it on the default
 * EventBus. All fields are public and can be set directly.
 */
package com.zenlavex.homemate.event;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * EventBus 事件类
 *
 */
public class ViewEvent implements Serializable{
    public int loadDataType;
    public String uid;
    public int result;
    public List<String> tableNames;
    /**
     * No constructor sets this flag; callers assign it directly through the public field.
     */
    public boolean isNoticeDataChanged = false;
    public ViewEvent() {
        super();
    }
    public ViewEvent(String uid, int result) {
        super();
        this.uid = uid;
        this.result = result;
    }
    public ViewEvent(int loadDataType, String uid, int result) {
        this(uid, result);
        this.loadDataType = loadDataType;
    }
    public ViewEvent(int loadDataType) {
        super();
        this.loadDataType = loadDataType;
    }

    public ViewEvent(String uid, int loadDataType, String tableName, int result) {
        this(loadDataType, uid, result);
        // The single table is recorded only on success. With result 1, tableNames stays null; with
        // result 0, it becomes a one-element list.
        if (result == 0) {
            List<String> tableNames = new ArrayList<>();
            tableNames.add(tableName);
            this.tableNames = tableNames;
        }
    }

    public ViewEvent(String uid, int loadDataType, List<String> tableNames, int result) {
        this(loadDataType, uid, result);
        this.tableNames = tableNames;
    }

    /**
     * 为给定的表发送一个成功的 ViewEvent
     *
     * @param tableNames 表名
     */
    public static void postViewEvent(final String... tableNames) {
        // A null or empty argument posts nothing. For postViewEvent("a", "b"), it posts a
        // ViewEvent with result 0, tableNames [a, b], uid null and loadDataType 0.
        if (null != tableNames && tableNames.length > 0) {
            ViewEvent viewEvent = new ViewEvent();
            viewEvent.result = 0;
            List<String> tableNameList = new ArrayList<>();
            for (String tableName : tableNames) {
                tableNameList.add(tableName);
            }
            viewEvent.tableNames = tableNameList;
            EventBus.getDefault().post(viewEvent);
        }
    }

    @Override
    public String toString() {
        return "ViewEvent{" +
                "loadDataType=" + loadDataType +
                ", uid='" + uid + '\'' +
                ", result=" + result +
                ", tableNames=" + tableNames +
                '}';
    }
}
