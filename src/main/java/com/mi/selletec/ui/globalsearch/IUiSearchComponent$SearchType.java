/*
 * Declares an empty marker annotation that is kept only in source, never in compiled classes.
 */
package com.mi.selletec.ui.globalsearch;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IUiSearchComponent$SearchType {
}
