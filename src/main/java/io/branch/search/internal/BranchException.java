/*
 * Checked exceptions whose message is the simple class name; the detailed variant adds its reason
 * to describe().
 */
package io.branch.search.internal;

public abstract class BranchException extends Exception {

    public String describe() {
        return getMessage();
    }

    @Override
    public String getMessage() {
        return getClass().getSimpleName();
    }

    public static final class EmptyBranchException extends BranchException {}

    public static abstract class DetailedBranchException extends BranchException {
        public final String reason;
        public DetailedBranchException(String reason) {
            this.reason = reason;
        }
        @Override
        public String describe() {
            // For example, a ReasonBranchException with reason "timeout" describes itself as
            // "ReasonBranchException: timeout", while getMessage stays the bare class name.
            return super.describe() + ": " + reason;
        }
    }

    public static final class ReasonBranchException extends DetailedBranchException {
        public ReasonBranchException(String reason) {
            super(reason);
        }
    }

}
