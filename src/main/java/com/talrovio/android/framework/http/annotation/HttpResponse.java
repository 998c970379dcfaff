/*
 * Runtime type annotation naming the ResponseParser class for a result type; parser has no
 * default, so it must always be given.
 */
package com.talrovio.android.framework.http.annotation;

import com.talrovio.android.framework.http.app.ResponseParser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 结果类型的解析器
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpResponse {

    Class<? extends ResponseParser> parser();
}
