/*
 * Runtime-retained, type-level annotation holding a single int that reflection can read from the
 * annotated class.
 */
package com.mi.globalminusscreen.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
