// Stands in for ActiveAndroid's TableInfo (not served on Maven Central): a model's table name and
// its column fields, the id field first (under the table's id column), read from the annotations.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
    private final String mTableName;
    private final Map<Field, String> mColumnNames = new LinkedHashMap<Field, String>();

    TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        // A class without @Table fails here with a NullPointerException, whereas ActiveAndroid's
        // TableInfo falls back to the class's simple name.
        mTableName = table.name();
        try {
            Field id = Model.class.getDeclaredField("mId");
            id.setAccessible(true);
            mColumnNames.put(id, table.id());
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumnNames.put(field, column.name());
                }
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public Collection<Field> getFields() {
        return new ArrayList<Field>(mColumnNames.keySet());
    }

    public String getColumnName(Field field) {
        return mColumnNames.get(field);
    }

    String getIdName() {
        return mColumnNames.values().iterator().next();
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (").append(getIdName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> entry : mColumnNames.entrySet()) {
            Column column = entry.getKey().getAnnotation(Column.class);
            if (column == null) {
                continue;
            }
            Class<?> type = entry.getKey().getType();
            // Every column that is not a String is declared INTEGER here, whereas ActiveAndroid
            // maps float and double to REAL and byte arrays to BLOB.
            sql.append(", ").append(entry.getValue()).append(type == String.class ? " TEXT" : " INTEGER");
            if (column.length() > 0) {
                sql.append('(').append(column.length()).append(')');
            }
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            if (column.unique()) {
                sql.append(" UNIQUE");
            }
            if (Model.class.isAssignableFrom(type)) {
                TableInfo target = Cache.getTableInfo(type);
                sql.append(" REFERENCES ").append(target.mTableName).append('(').append(target.getIdName())
                        .append(") ON DELETE ").append(column.onDelete().name().replace('_', ' '));
            }
        }
        return sql.append(')').toString();
    }
}
