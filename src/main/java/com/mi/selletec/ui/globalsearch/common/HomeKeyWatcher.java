package com.mi.selletec.ui.globalsearch.common;

/**
 * The home-key watcher of HomeWatcherActivity: its receiver (a KeyDispatchHelper) hands a home
 * press to a HomePressListener.
 */
public final class HomeKeyWatcher {

    /**
     * Told of a home press; DelegatingListener closes the HomeWatcherActivity.
     */
    public interface HomePressListener {
        void closeActivity();
    }
}
