/*
 * Holds one fixed log tag string, exposed both as a constant and through a getter.
 */
package io.branch.search.internal;

public abstract class RemoteConfigTags {
    public static final String TAG = "BranchRemoteConfigManagerImpl";

    public static final String getTag() {
        return TAG;
    }
}
