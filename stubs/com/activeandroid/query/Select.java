// Stands in for ActiveAndroid's Select (not served on Maven Central): starts a SELECT of all or the given columns.
package com.activeandroid.query;

import android.text.TextUtils;

import com.activeandroid.Model;

public final class Select {
    private final String mColumns;

    public Select(String... columns) {
        mColumns = columns.length == 0 ? "*" : TextUtils.join(", ", columns);
    }

    public From from(Class<? extends Model> table) {
        return new From("SELECT " + mColumns, table);
    }
}
