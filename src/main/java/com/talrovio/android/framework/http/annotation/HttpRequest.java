/*
 * Runtime marker on a RequestParams subclass, found by its constructor through reflection. path
 * and builder must be given; host, signs and cacheKeys default to empty strings.
 */
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ParamsBuilder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 请求类的地址：builder 把 host/path 转为真实地址并补充参数
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpRequest {

    String host() default "";

    String path();

    Class<? extends ParamsBuilder> builder();

    String[] signs() default "";

    String[] cacheKeys() default "";
}
