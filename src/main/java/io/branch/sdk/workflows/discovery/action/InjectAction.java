package io.branch.sdk.workflows.discovery.action;

import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate;
import io.branch.search.internal.workflow.action.ConfigurationInfoProvider;
import io.branch.search.internal.workflow.action.DeviceInfoProvider;
import io.branch.workfloworchestration.core.WorkflowContext;
import io.branch.workfloworchestration.core.WorkflowStep;

import kotlin.coroutines.Continuation;

/**
 * Injects configuration or device information, depending on the kind it was created with.
 */
public final class InjectAction implements WorkflowStep {
    /** 0 selects configuration injection, any other value device info injection. */
    public final int kind;
    public final ActionDelegate delegate;

    /**
     * @param delegate the delegate to use
     * @param kind     0 for a ConfigurationInfoProvider, otherwise a DeviceInfoProvider
     */
    public InjectAction(ActionDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public String getName() {
        // Only 0 is special. Every other kind shares the DeviceInfoInject name.
        if (kind == 0) {
            return "ConfigurationInject";
        } else {
            return "DeviceInfoInject";
        }
    }

    @Override
    public Object execute(
            WorkflowContext context,
            Continuation continuation
    ) {
        // A delegate of the wrong type makes this cast throw ClassCastException. The continuation
        // is never used, and the result is returned directly.
        if (kind == 0) {
            return ((ConfigurationInfoProvider)delegate).invoke();
        } else {
            return ((DeviceInfoProvider)delegate).invoke();
        }
    }
}
