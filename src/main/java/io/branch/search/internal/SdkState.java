package io.branch.search.internal;

import androidx.annotation.NonNull;

import io.branch.search.internal.util.BranchAppContext;

/**
 * The SDK's run state, read by LocalInterface. It is restricted in Branch's own secondary
 * processes (image loader, user agent), where the local databases and the locale receiver stay
 * off; the main process owns them.
 */
public final class SdkState {
    private volatile boolean restricted;

    public SdkState(@NonNull BranchAppContext appContext) {
        setAppContext(appContext);
    }

    /**
     * Takes the state from a new app context, as after a language change.
     */
    public void setAppContext(@NonNull BranchAppContext appContext) {
        restricted = appContext.isBranchProcess();
    }

    public boolean isRestricted() {
        return restricted;
    }
}
