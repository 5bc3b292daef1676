// Stands in for ActiveAndroid's Model (not served on Maven Central): a table row that saves, loads
// (with its model-typed fields loaded too) and deletes itself. Booleans are stored as 0/1, Dates as millis.
package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

/**
 * ActiveAndroid's Model compares rows by table and id and hands back cached instances on load.
 * This stub keeps Object equality and builds a new object on every load.
 */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                String name = info.getColumnName(field);
                Object value = field.get(this);
                if (field.getDeclaringClass() == Model.class) {
                    continue;
                } else if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Model) {
                    values.put(name, ((Model) value).getId());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(info.getTableName(), null, values);
        } else {
            ActiveAndroid.getDatabase().update(info.getTableName(), values, info.getIdName() + " = ?",
                    new String[] {mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        delete(getClass(), mId);
    }

    public static void delete(Class<? extends Model> type, long id) {
        new Delete().from(type).where(Cache.getTableInfo(type).getIdName() + " = ?", id).execute();
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where(Cache.getTableInfo(type).getIdName() + " = ?", id).executeSingle();
    }

    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(Cache.getTableInfo(type).getTableName() + "." + foreignKey + " = ?",
                mId).execute();
    }
}
