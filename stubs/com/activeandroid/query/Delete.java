// Stands in for ActiveAndroid's Delete (not served on Maven Central): starts a DELETE.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> table) {
        return new From("DELETE", table);
    }
}
