/*
 * Marks an entity field with its column name and is kept at run time for reflection; isId defaults
 * to false and autoGen to true.
 */
package com.talrovio.android.framework.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段对应的列；只有带此注解的字段会被存储。isId 为主键，autoGen 时由数据库自增生成
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean isId() default false;

    boolean autoGen() default true;
}
