/*
 * A pair of no-argument hooks, called on show and on hide.
 */
package io.branch.search.internal;

public interface LifecycleCallback {
    void onShow();
    void onHide();
}
