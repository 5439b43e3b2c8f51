package io.branch.search.internal.multiprocess;

/**
 * Exception thrown when the user is still locked.
 */
public final class UserLockedException extends Exception {
    /**
     * Always carries the same fixed message and no cause.
     */
    public UserLockedException() {
        super("User must first be unlocked");
    }
}
