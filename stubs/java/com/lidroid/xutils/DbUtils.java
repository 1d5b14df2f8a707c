/**
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: stores plain entity
 * objects in SQLite. Each class gets a table (class name with '.' replaced by '_') whose columns
 * are the class's fields of simple types (String, int, long, short, boolean, float, double and
 * their boxes, type variables resolved through the generic superclass), named after the fields.
 * The id is the @Id field, else a field named "id" or "_id"; an integer id left at 0/null is
 * assigned by the database on insert and written back to the object. Values are always bound.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";

    private static DbUtils sInstance;

    private final Context mContext;
    private final SQLiteDatabase mDb;
    private final Map<Class<?>, Table> mTables = new HashMap<Class<?>, Table>();

    private DbUtils(Context context) {
        mContext = context;
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** One instance per application context. */
    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DbUtils(app);
        }
        return sInstance;
    }

    public void save(Object entity) throws DbException {
        insert(entity, false);
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        mDb.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity, false);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /** Inserts, or replaces the row with the same id. */
    public void saveOrUpdate(Object entity) throws DbException {
        insert(entity, true);
    }

    /**
     * A table that does not exist yet is created here and an empty list comes back; xUtils findAll
     * returns null in that case.
     */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhere(), null);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> list = query(entityType, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Writes the named columns (all but the id when none are named) of entity to the rows matching where. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Table table = table(entity.getClass());
        ContentValues values = new ContentValues();
        for (Column column : table.columns) {
            boolean named = updateColumnNames == null || updateColumnNames.length == 0
                    ? column != table.id : contains(updateColumnNames, column.name);
            if (named) {
                put(values, column.name, column.get(entity));
            }
        }
        if (values.size() == 0) {
            return;
        }
        try {
            mDb.update(quote(table.name), values, where == null ? null : where.toSql(),
                    where == null ? null : where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        Table table = table(entityType);
        try {
            mDb.delete(quote(table.name), where == null ? null : where.toSql(), where == null ? null : where.getArgs());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Table table = table(entityType);
        if (table.id == null) {
            throw new DbException(entityType.getName() + " has no id field");
        }
        delete(entityType, WhereBuilder.b(table.id.name, "=", idValue));
    }

    private void insert(Object entity, boolean replace) throws DbException {
        Table table = table(entity.getClass());
        ContentValues values = new ContentValues();
        boolean assignId = false;
        for (Column column : table.columns) {
            Object value = column.get(entity);
            if (column == table.id && table.autoId && (value == null || ((Number) value).longValue() == 0)) {
                assignId = true;
                continue;
            }
            put(values, column.name, value);
        }
        String nullColumnHack = table.id == null ? null : table.id.name;
        try {
            long rowId = replace && !assignId
                    ? mDb.insertWithOnConflict(quote(table.name), nullColumnHack, values, SQLiteDatabase.CONFLICT_REPLACE)
                    : mDb.insertOrThrow(quote(table.name), nullColumnHack, values);
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            // The new id is written back on save and saveAll as well; in xUtils only saveBindingId
            // and saveBindingIdAll write it into the entity.
            if (assignId) {
                table.id.set(entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(Class<T> entityType, WhereBuilder where, String limit) throws DbException {
        Table table = table(entityType);
        List<T> result = new ArrayList<T>();
        Cursor cursor;
        try {
            cursor = mDb.query(quote(table.name), null, where == null ? null : where.toSql(),
                    where == null ? null : where.getArgs(), null, null, null, limit);
        } catch (SQLException e) {
            throw new DbException(e);
        }
        try {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Column column : table.columns) {
                    int index = cursor.getColumnIndex(column.name);
                    if (index >= 0) {
                        column.read(entity, cursor, index);
                    }
                }
                result.add(entity);
            }
        } catch (NoSuchMethodException e) {
            throw new DbException(e);
        } catch (InstantiationException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (InvocationTargetException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The table of entityType, created on first use. */
    private Table table(Class<?> entityType) throws DbException {
        synchronized (mTables) {
            Table table = mTables.get(entityType);
            if (table == null) {
                table = new Table(entityType);
                try {
                    mDb.execSQL(table.createSql());
                } catch (SQLException e) {
                    throw new DbException(e);
                }
                mTables.put(entityType, table);
            }
            return table;
        }
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof String) {
            values.put(name, (String) value);
        } else if (value instanceof Boolean) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(name, ((Number) value).doubleValue());
        } else {
            values.put(name, ((Number) value).longValue());
        }
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        Column id;
        boolean autoId;

        Table(Class<?> entityType) {
            // @Table is not read, so the name always comes from the class name; xUtils uses the
            // annotation's name when one is given.
            name = entityType.getName().replace('.', '_');
            Map<TypeVariable<?>, Type> typeArgs = new HashMap<TypeVariable<?>, Type>();
            List<String> seen = new ArrayList<String>();
            Column named = null;
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    // Only the Java transient modifier excludes a field here; the xUtils
                    // @Transient annotation is not honoured, and @Column names are not read
                    // either.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || seen.contains(field.getName())) {
                        continue;
                    }
                    seen.add(field.getName());
                    Type type = field.getGenericType();
                    if (type instanceof TypeVariable) {
                        type = typeArgs.get(type);
                    }
                    // Fields of other types, such as java.util.Date, byte[] or char, get no column
                    // and are skipped silently, whereas xUtils stores them through its column
                    // converters.
                    if (!(type instanceof Class) || sqlType((Class<?>) type) == null) {
                        continue;
                    }
                    Column column = new Column(field, (Class<?>) type);
                    columns.add(column);
                    if (field.isAnnotationPresent(Id.class)) {
                        id = column;
                    } else if (named == null && ("id".equals(column.name) || "_id".equals(column.name))) {
                        named = column;
                    }
                }
                Type superType = c.getGenericSuperclass();
                if (superType instanceof ParameterizedType) {
                    TypeVariable<?>[] params = c.getSuperclass().getTypeParameters();
                    Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                    for (int i = 0; i < params.length; i++) {
                        Type arg = args[i] instanceof TypeVariable ? typeArgs.get(args[i]) : args[i];
                        typeArgs.put(params[i], arg);
                    }
                }
            }
            if (id == null) {
                id = named;
            }
            if (id != null) {
                Class<?> t = id.type;
                autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class
                        || t == short.class || t == Short.class;
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quote(column.name)).append(' ').append(sqlType(column.type));
                if (column == id) {
                    sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }
    }

    private static final class Column {
        final Field field;
        final Class<?> type;
        final String name;

        Column(Field field, Class<?> type) {
            this.field = field;
            this.type = type;
            this.name = field.getName();
            field.setAccessible(true);
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        /** Sets a database-assigned id, converted to the field's type. */
        void set(Object entity, long rowId) throws DbException {
            Object value;
            if (type == int.class || type == Integer.class) {
                value = (int) rowId;
            } else if (type == short.class || type == Short.class) {
                value = (short) rowId;
            } else {
                value = rowId;
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void read(Object entity, Cursor cursor, int index) throws IllegalAccessException {
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            Object value;
            if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else {
                value = cursor.getDouble(index);
            }
            field.set(entity, value);
        }
    }
}
