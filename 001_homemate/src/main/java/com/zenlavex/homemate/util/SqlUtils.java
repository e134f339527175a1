package com.zenlavex.homemate.util;

import java.util.List;

/**
 * SQL helpers.
 */
public class SqlUtils {

    /**
     * The values of an "IN (...)" list joined with commas, e.g. [5, 7, 33] gives "5,7,33"; "" for
     * an empty list.
     */
    public static String getInSQL(List<?> values) {
        StringBuilder sql = new StringBuilder();
        if (values == null) {
            return sql.toString();
        }
        for (Object value : values) {
            if (sql.length() > 0) {
                sql.append(",");
            }
            sql.append(value);
        }
        return sql.toString();
    }
}
