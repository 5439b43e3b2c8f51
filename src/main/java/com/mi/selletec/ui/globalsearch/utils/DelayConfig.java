/*
 * Static delay that is 150 ms after class load; reading the SelleTec and SharedState fields forces
 * their classes to initialize first.
 */
package com.mi.selletec.ui.globalsearch.utils;

import selletec.core.SelleTec;
import selletec.core.SharedState;

public abstract class DelayConfig {
    public static int delayMillis;

    static {
        delayMillis = 300;
        boolean initialized = SelleTec.initialized;
        SelleTec loaded = SharedState.state;
        delayMillis = 150;
    }
}
