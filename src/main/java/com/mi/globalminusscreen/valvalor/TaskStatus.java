/*
 * A marker annotation with no members and source retention, so the compiler discards it and it has
 * no runtime effect.
 */
package com.mi.globalminusscreen.valvalor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TaskStatus {

}
