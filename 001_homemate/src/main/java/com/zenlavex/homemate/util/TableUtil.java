/*
 * Reorders table names so that those listed in TableName.SORT_TABLES come first, in that list's
 * order, followed by the rest in their input order.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.TableName;

import java.util.ArrayList;
import java.util.List;

public class TableUtil {

    /**
     * 获取排序表名(表结构复杂的排序)
     *
     * @param tableNames
     * @return
     */
    public static List<String> sortTables(List<String> tableNames) {
        // A null or empty list is returned unchanged, but still logged.
        if (tableNames != null && !tableNames.isEmpty()) {
            List<String> sortTables = new ArrayList<>();
            for (String t : TableName.SORT_TABLES) {
                if (tableNames.contains(t)) {
                    sortTables.add(t);
                }
            }
            for (String t : tableNames) {
                // Names already placed are skipped, so duplicates in the input appear only once in
                // the result.
                if (!sortTables.contains(t)) {
                    sortTables.add(t);
                }
            }
            tableNames = sortTables;
        }
        MyLogger.kLog().i("tables:" + tableNames);
        return tableNames;
    }
}
