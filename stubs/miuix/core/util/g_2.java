// Stand-in for the maker's miuix releasable resource (g_2 as its callers name it): what its owner releases with a() when the owner is collected.
package miuix.core.util;

public interface g_2 {
    void a();
}
