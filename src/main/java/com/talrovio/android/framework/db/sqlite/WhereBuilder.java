/*
 * Builds AND-joined conditions as SQL text plus a parallel list of string arguments, one for each
 * ? placeholder. getSql and getArgs are read as a pair after the last and call.
 */
package com.talrovio.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * WHERE 条件：列名与运算符写入 SQL，值作为参数（布尔值存为 1/0）
 */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        if (sql.length() > 0) {
            sql.append(" AND ");
        }
        // Double quotes make the column an SQL identifier, so a name that is also a keyword still
        // works.
        sql.append('"').append(columnName).append('"');
        if (value == null) {
            // "col = null" never matches, so a null value tests for NULL.
            sql.append(" IS NULL");
            return this;
        }
        sql.append(' ').append(op).append(" ?");
        // Example: and("done", "=", true) adds "done" = ? with the argument "1"; other values
        // become their String.valueOf text.
        args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
        return this;
    }

    public String getSql() {
        // Gives null rather than an empty string when no condition was added.
        return sql.length() == 0 ? null : sql.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
