/*
 * Marker annotation for methods; CLASS retention keeps it in class files, but it is not visible
 * through runtime reflection.
 */
package com.mi.selletec.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface OverrideHideApi {}
