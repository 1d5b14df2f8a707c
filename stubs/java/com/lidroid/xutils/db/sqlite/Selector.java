/** Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a DbUtils query on one entity class. */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> mEntityType;
    private WhereBuilder mWhere;

    private Selector(Class<?> entityType) {
        mEntityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        mWhere = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Class<?> getEntityType() {
        return mEntityType;
    }

    public WhereBuilder getWhere() {
        return mWhere;
    }
}
