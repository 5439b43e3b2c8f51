/*
 * Maps each EngineType ordinal to a small case number: HERMES to 1, JETPACK to 2, and any other
 * constant to 0.
 */
package app.jsengine;

import com.mi.selletec.jsengine.manager.EngineType;

public abstract class EngineTypeSwitchMap {

    public static final int[] $SwitchMap$com$mi$selletec$jsengine$manager$EngineType;

    static {
        int[] iArr = new int[EngineType.values().length];
        // Each entry has its own catch, so if a constant is missing at run time its slot stays 0
        // and the remaining entries are still filled.
        try {
            iArr[EngineType.HERMES.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[EngineType.JETPACK.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$com$mi$selletec$jsengine$manager$EngineType = iArr;
    }
}
