/*
 * Runtime-retained, type-level annotation with one boolean flag, enable, which reads false when
 * the annotation omits it.
 */
package com.mi.globalminusscreen.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ViewModelSetting {
    boolean enable() default false;
}
