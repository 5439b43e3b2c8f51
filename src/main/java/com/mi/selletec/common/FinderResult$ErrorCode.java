/*
 * Empty annotation with SOURCE retention, so runtime reflection cannot see it.
 */
package com.mi.selletec.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FinderResult$ErrorCode {
}
