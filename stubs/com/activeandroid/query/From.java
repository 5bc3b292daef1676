// Stands in for ActiveAndroid's From (not served on Maven Central): the rest of a SELECT or DELETE
// (join, where with bound arguments, order, limit) and its execution; rows come back as models.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class From {
    private final String mStart;
    private final Class<? extends Model> mType;
    private final StringBuilder mJoins = new StringBuilder();
    private String mWhere = "";
    private String mOrderBy = "";
    private String mLimit = "";
    private String[] mArgs = new String[0];

    From(String start, Class<? extends Model> type) {
        mStart = start;
        mType = type;
    }

    public From innerJoin(Class<? extends Model> table) {
        mJoins.append(" INNER JOIN ").append(Cache.getTableInfo(table).getTableName());
        return this;
    }

    public From on(String on) {
        mJoins.append(" ON ").append(on);
        return this;
    }

    public From where(String where, Object... args) {
        mWhere = " WHERE " + where;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mArgs[i] = args[i] instanceof Boolean ? ((Boolean) args[i] ? "1" : "0") : String.valueOf(args[i]);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = " ORDER BY " + orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = " LIMIT " + limit;
        return this;
    }

    public String toSql() {
        return toSql(mStart);
    }

    private String toSql(String start) {
        return start + " FROM " + Cache.getTableInfo(mType).getTableName() + mJoins + mWhere + mOrderBy + mLimit;
    }

    /** The matching rows of a SELECT; a DELETE runs and gives null. */
    public <T extends Model> List<T> execute() {
        if (!mStart.startsWith("SELECT")) {
            ActiveAndroid.getDatabase().execSQL(toSql(), mArgs);
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(toSql(), mArgs);
        try {
            while (cursor.moveToNext()) {
                result.add(this.<T>read(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> result = execute();
        return result.isEmpty() ? null : result.get(0);
    }

    public int count() {
        return (int) DatabaseUtils.longForQuery(ActiveAndroid.getDatabase(), toSql("SELECT COUNT(*)"), mArgs);
    }

    /** A NULL column leaves its field at its default; model-typed fields are loaded by their id. */
    @SuppressWarnings("unchecked")
    private <T extends Model> T read(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(mType);
        try {
            T model = (T) mType.getDeclaredConstructor().newInstance();
            for (Field field : info.getFields()) {
                int index = cursor.getColumnIndex(info.getColumnName(field));
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> type = field.getType();
                if (type == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (type == Date.class) {
                    field.set(model, new Date(cursor.getLong(index)));
                } else if (Model.class.isAssignableFrom(type)) {
                    field.set(model, Model.load(type.asSubclass(Model.class), cursor.getLong(index)));
                } else {
                    // Any type not matched above is read as a long, whereas ActiveAndroid reads
                    // float and double columns with getFloat and getDouble and also handles enums
                    // and byte arrays.
                    field.set(model, cursor.getLong(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
