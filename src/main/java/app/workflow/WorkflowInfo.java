/*
 * A value holder for a list of workflows. Its equality, hash code and string form all come from
 * that list, so two instances with equal lists are equal.
 */
package app.workflow;

import java.util.ArrayList;

public final class WorkflowInfo {
    public final ArrayList workflows;

    public WorkflowInfo(ArrayList workflows) {
        this.workflows = workflows;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // ArrayList equality means the same elements in the same order.
        return other instanceof WorkflowInfo && this.workflows.equals(((WorkflowInfo) other).workflows);
    }

    @Override
    public final int hashCode() {
        return this.workflows.hashCode();
    }

    @Override
    public final String toString() {
        return "WorkflowInfo(workflows=" + this.workflows + ")";
    }
}
