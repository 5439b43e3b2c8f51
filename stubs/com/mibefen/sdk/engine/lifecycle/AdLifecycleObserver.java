// Stand-in for the ad-quality SDK's AdLifecycleObserver: the observer kept per ad (its ad, the lifecycle it watches),
// which the registry asks for those two and destroys or releases.
package com.mibefen.sdk.engine.lifecycle;

import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

public interface AdLifecycleObserver {
    WeakReference<Object> getAdReference();

    WeakReference<Lifecycle> getLifecycleReference();

    void destroy();

    void release();
}
