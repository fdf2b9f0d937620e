/*
 * Runtime retention lets DBUtil find it by reflection; getIdColumn returns the first field found
 * with id set.
 */
package com.weltario.play.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as a column named after the field; id marks the primary key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean id() default false;
}
