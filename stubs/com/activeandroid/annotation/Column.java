// Stands in for ActiveAndroid's @Column (not served on Maven Central): a model field stored in a table column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * ActiveAndroid's enum also has SET_NULL, SET_DEFAULT and RESTRICT.
     */
    enum ForeignKeyAction { NO_ACTION, CASCADE }

    String name();

    int length() default -1;

    boolean notNull() default false;

    boolean unique() default false;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
