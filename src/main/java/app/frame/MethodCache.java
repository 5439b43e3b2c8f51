/*
 * Holds a shared empty holder built from three null Method references, plus a mutable static slot
 * for cached references.
 */
package app.frame;

import java.lang.reflect.Method;

public abstract class MethodCache {
    public static final com.mi.globalminusscreen.valvalor.database.FragmentDao EMPTY_REFS =
            new com.mi.globalminusscreen.valvalor.database.FragmentDao((Method) null, (Method) null, (Method) null);
    public static com.mi.globalminusscreen.valvalor.database.FragmentDao cachedRefs;
}
