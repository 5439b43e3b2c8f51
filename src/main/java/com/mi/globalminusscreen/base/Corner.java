/*
 * Declares an empty marker annotation that is discarded after compilation.
 */
package com.mi.globalminusscreen.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
