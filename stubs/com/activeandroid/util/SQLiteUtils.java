// Stands in for ActiveAndroid's SQLiteUtils (not served on Maven Central): runs a plain SQL statement.
package com.activeandroid.util;

import com.activeandroid.ActiveAndroid;

public final class SQLiteUtils {
    public static void execSql(String sql) {
        ActiveAndroid.getDatabase().execSQL(sql);
    }
}
