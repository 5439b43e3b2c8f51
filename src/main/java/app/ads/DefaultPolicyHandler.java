/*
 * Policy callback whose default handle ignores both arguments and returns Kotlin's Unit.
 */
package app.ads;

import dramerex.oe0;

public interface DefaultPolicyHandler {
    default Object handle(boolean enabled, oe0 policy) {
        return kotlin.Unit.INSTANCE;
    }
}
