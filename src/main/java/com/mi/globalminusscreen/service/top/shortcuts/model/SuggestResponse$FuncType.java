/*
 * Source-retained marker annotation with no elements; it is dropped at compilation, so nothing can
 * read it at run time.
 */
package com.mi.globalminusscreen.service.top.shortcuts.model;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@Documented
public @interface SuggestResponse$FuncType {
}
