/**
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: one "column op value"
 * condition for DbUtils. The value is kept apart and bound as a parameter.
 */
package com.lidroid.xutils.db.sqlite;

import java.util.Arrays;
import java.util.List;

public class WhereBuilder {

    private static final List<String> OPERATORS =
            Arrays.asList("=", "==", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final String mColumn;
    private final String mOperator;
    private final Object mValue;

    private WhereBuilder(String column, String operator, Object value) {
        // Any other operator throws IllegalArgumentException here, including IN and BETWEEN, which
        // the xUtils WhereBuilder accepts.
        if (!OPERATORS.contains(operator.trim().toUpperCase())) {
            throw new IllegalArgumentException("unsupported operator: " + operator);
        }
        mColumn = column;
        mOperator = operator.trim();
        mValue = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /** The condition with a "?" placeholder (a null value is written as NULL, IS NULL or IS NOT NULL). */
    public String toSql() {
        String column = "\"" + mColumn.replace("\"", "\"\"") + "\"";
        if (mValue == null) {
            if ("=".equals(mOperator) || "==".equals(mOperator)) {
                return column + " IS NULL";
            }
            if ("!=".equals(mOperator) || "<>".equals(mOperator)) {
                return column + " IS NOT NULL";
            }
            return column + " " + mOperator + " NULL";
        }
        return column + " " + mOperator + " ?";
    }

    /** The bound argument for toSql(); booleans are stored as 1/0. */
    public String[] getArgs() {
        if (mValue == null) {
            return null;
        }
        if (mValue instanceof Boolean) {
            return new String[]{((Boolean) mValue) ? "1" : "0"};
        }
        return new String[]{String.valueOf(mValue)};
    }
}
