/*
 * Source-only annotation with no members, discarded by the compiler.
 */
package com.miui.ixnefen.memory.tracer.bitmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OverSizeBitmapInfo$ViewType {
}
