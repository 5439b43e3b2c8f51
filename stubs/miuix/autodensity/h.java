// Stand-in for the maker's miuix auto-density hook of the application (h as its callers name it).
package miuix.autodensity;

public interface h {
    /** Whether the UI library should scale the application's density. */
    boolean shouldAdaptAutoDensity();
}
