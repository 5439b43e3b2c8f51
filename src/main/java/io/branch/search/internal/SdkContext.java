package io.branch.search.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import io.branch.search.internal.ShortcutHandler;

/**
 * Gives access to the context and the shared components of the SDK.
 */
public interface SdkContext {
    /**
     * Every getter is declared non-null; implementations must always return an instance.
     */
    @NonNull Context getContext();
    @NonNull FragmentDisplayer getStorage();
    @NonNull ShortcutHandler getConfig();
    @NonNull BranchAppContext getTaskRunner();
}
