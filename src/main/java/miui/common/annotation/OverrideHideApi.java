package miui.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotated method is overriding a hidden API
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface OverrideHideApi {
}
