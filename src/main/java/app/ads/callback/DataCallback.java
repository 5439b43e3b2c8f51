/*
 * Callback interface that hands one untyped result object to its implementer.
 */
package app.ads.callback;

public interface DataCallback {
    void onData(Object object);
}
