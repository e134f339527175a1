package com.zenlavex.homemate.util;

/**
 * Builds SQL where-clause fragments. Column values of getSelectSql are bound as "?" arguments.
 */
public class ConcatUtil {

    /**
     * "col1=?" (or "col1=? and col2=? ..." for several columns).
     */
    public static String getSelectSql(String column) {
        return column + "=?";
    }

    public static String getSelectSql(String column1, String column2) {
        return getSelectSql(column1) + " and " + getSelectSql(column2);
    }

    public static String getSelectSql(String column1, String column2, String column3) {
        return getSelectSql(column1, column2) + " and " + getSelectSql(column3);
    }

    /**
     * "col between min and max" (both ends included).
     */
    public static String getBetweenSql(String column, int min, int max) {
        return column + " between " + min + " and " + max;
    }

    public static String getGreaterSql(String column, long value) {
        return column + " > " + value;
    }

    public static String getLessThanAndEqualSql(String column, long value) {
        return column + " <= " + value;
    }

    /**
     * " order by col desc" (with a leading space, to be appended to a where clause).
     */
    public static String getDescOrderBySql(String column) {
        return " order by " + column + " desc";
    }
}
