/*
 * Callback interface that receives an Exception reported by some operation.
 */
package app.callback3;

public interface ErrorCallback {
    void onError(Exception exc);
}
