/*
 * Holds one k32 created at class load and shared by every user of this field.
 */
package app.ads;

import dramerex.k32;

public abstract class SharedExecutorHolder {
    public static final k32 SHARED_EXECUTOR = new k32();
}
