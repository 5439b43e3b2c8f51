/*
 * Holds one shared GenericFail, created when the class loads.
 */
package app.query2;

import app.bridge.CommonUtils;

public final class GenericFail extends CommonUtils {
    public static final GenericFail INSTANCE;
    static {
        INSTANCE = new GenericFail();
    }
}
