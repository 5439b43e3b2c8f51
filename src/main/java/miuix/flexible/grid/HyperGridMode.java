/*
 * Declares an annotation type that has no elements.
 */
package miuix.flexible.grid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the compiler discards this annotation, so it is absent from class files
 * and cannot be read through reflection at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface HyperGridMode {
}
