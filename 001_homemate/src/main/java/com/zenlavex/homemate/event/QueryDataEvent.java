/*
 * Reports a data query for one uid in one of two shapes. The first wraps a ReadDataResult, whose
 * cmd, serial, uid and result feed BaseEvent. The second carries a table name, paging numbers, a
 * data type and four JSON arrays of rows. A reader must know which shape it received, because the
 * getters of the other shape return null or 0.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.ReadDataResult;

import org.json.JSONArray;

public class QueryDataEvent extends BaseEvent {

    private String uid;
    private String tableName;
    private int pageIndex;
    private int tPage;
    private String dataType;
    private JSONArray addJsonArray;
    private JSONArray deleteJsonArray;
    private JSONArray modifyJsonArray;
    private JSONArray allJsonArray;
    private ReadDataResult readDataResult;

    /**
     * Throws NullPointerException if readDataResult is null. Only the values handed to BaseEvent
     * and the uid read by getUid are set; every other field here stays null or 0.
     */
    public QueryDataEvent(ReadDataResult readDataResult) {
        super(readDataResult.cmd, readDataResult.serial, readDataResult.uid, readDataResult.result);
        this.uid = readDataResult.uid;
        this.readDataResult = readDataResult;
    }

    /**
     * The JSON arrays arrive in the order all, add, modify, delete, which differs from the field
     * order. All four share one type, so swapping two of them still compiles but silently mixes up
     * the change sets.
     */
    public QueryDataEvent(String uid, String tableName, int pageIndex, int tPage,
                          int cmd, long serial, int result,
                          String dataType,
                          JSONArray allJsonArray,
                          JSONArray addJsonArray,
                          JSONArray modifyJsonArray,
                          JSONArray deleteJsonArray) {
        // Uses the three-argument base constructor, so here uid is not passed to BaseEvent and is
        // held only in this class's field.
        super(cmd, serial, result);
        this.uid = uid;
        this.tableName = tableName;
        this.pageIndex = pageIndex;
        this.tPage = tPage;
        this.dataType = dataType;
        this.allJsonArray = allJsonArray;
        this.addJsonArray = addJsonArray;
        this.modifyJsonArray = modifyJsonArray;
        this.deleteJsonArray = deleteJsonArray;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getTableName() {
        return tableName;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int gettPage() {
        return tPage;
    }

    public JSONArray getAllJsonArray() {
        return allJsonArray;
    }

    public JSONArray getAddJsonArray() {
        return addJsonArray;
    }

    public JSONArray getModifyJsonArray() {
        return modifyJsonArray;
    }

    public JSONArray getDeleteJsonArray() {
        return deleteJsonArray;
    }

    public String getDataType() {
        return dataType;
    }

    public ReadDataResult getReadDataResult() {
        return readDataResult;
    }

    @Override
    public String toString() {
        // Prints only readDataResult and the base string, so an event built by the second
        // constructor shows readDataResult=null.
        return "QueryDataEvent{" +
                "readDataResult=" + readDataResult +
                "} " + super.toString();
    }
}
