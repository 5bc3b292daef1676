// Stands in for ActiveAndroid's Cache (not served on Maven Central): the table info of each model class.
package com.activeandroid;

import java.util.HashMap;
import java.util.Map;

public final class Cache {
    private static final Map<Class<?>, TableInfo> sTableInfos = new HashMap<Class<?>, TableInfo>();

    public static synchronized TableInfo getTableInfo(Class<?> type) {
        TableInfo info = sTableInfos.get(type);
        if (info == null) {
            info = new TableInfo(type);
            sTableInfos.put(type, info);
        }
        return info;
    }
}
