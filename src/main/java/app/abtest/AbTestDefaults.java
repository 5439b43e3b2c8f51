/*
 * Exposes one shared AbTestWrapper, built with argument 1, as the default.
 */
package app.abtest;

import app.experiment.AbTestWrapper;

public abstract class AbTestDefaults {
    public static final AbTestWrapper DEFAULT_CONFIG = new AbTestWrapper(1);
}
