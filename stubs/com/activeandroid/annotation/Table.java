// Stands in for ActiveAndroid's @Table (not served on Maven Central): names a model's table and its id column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    /**
     * ActiveAndroid's default id column is "Id", not "_id".
     */
    String id() default "_id";
}
