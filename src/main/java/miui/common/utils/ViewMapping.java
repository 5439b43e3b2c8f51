package miui.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import miui.common.annotation.KeepAll;

/**
 * The class property and field are enable for view binding
 */
@KeepAll
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewMapping {
    // Runtime retention lets reflection read ID while the app runs.
    int ID();
}
