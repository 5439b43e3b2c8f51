/*
 * Empty annotation with source retention, present only in source and dropped at compile time.
 */
package miuix.appcompat.internal.view.menu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BottomMenuMode {
}
