/*
 * Marker annotation with no elements, kept only in source by its retention.
 */
package com.mi.selletec.ui.report;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface finder_show_request$ShowType {
}
