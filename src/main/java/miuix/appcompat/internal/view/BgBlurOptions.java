/*
 * Empty marker annotation with source retention, so the compiler discards it.
 */
package miuix.appcompat.internal.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BgBlurOptions {}
