/*
 * Source-retained marker annotation with no members, so nothing of it survives compilation.
 */
package com.mi.globalminusscreen.service.health.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DataGranularity {
}
