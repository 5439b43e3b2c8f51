/*
 * Marks a method with a network type code that stays readable by reflection at runtime and
 * defaults to NET_NONE.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NetworkType2 {
    String type() default NetworkConstants.NET_NONE;
}
