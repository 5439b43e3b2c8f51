/*
 * Empty marker annotation, kept in source only and dropped at compile time.
 */
package com.mi.globalminusscreen.service.health.collection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CacheType {
}
