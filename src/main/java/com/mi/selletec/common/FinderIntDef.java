/*
 * Marker annotation usable only on other annotation types; its SOURCE retention discards it at
 * compilation.
 */
package com.mi.selletec.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
public @interface FinderIntDef {
}
