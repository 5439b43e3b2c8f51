/*
 * Empty annotation with source retention, so it is not kept in class files or visible at runtime.
 */
package com.mi.ai.search.business.answers.baseAdapter.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BaseQuickAdapter$AnimationType {
}
