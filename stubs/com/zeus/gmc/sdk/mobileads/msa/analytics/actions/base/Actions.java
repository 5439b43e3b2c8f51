// Stand-in for the maker's analytics SDK action factory.
package com.zeus.gmc.sdk.mobileads.msa.analytics.actions.base;

public final class Actions {
    private Actions() {
    }

    public static Action newCustomAction() {
        return new Action();
    }
}
