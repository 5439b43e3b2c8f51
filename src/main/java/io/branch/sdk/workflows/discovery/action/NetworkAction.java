package io.branch.sdk.workflows.discovery.action;

import io.branch.sdk.workflows.discovery.api.action.delegate.NetworkDelegate;
import io.branch.workfloworchestration.core.WorkflowContext;
import io.branch.workfloworchestration.core.WorkflowStep;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Workflow step that performs network calls through a NetworkDelegate.
 */
public final class NetworkAction implements WorkflowStep {
    /**
     * Each instance owns its own lock, so separate NetworkAction objects never exclude each other.
     */
    public final ReentrantLock lock;
    public final NetworkDelegate delegate;

    public NetworkAction(NetworkDelegate delegate) {
        this.delegate = delegate;
        lock = new ReentrantLock();
    }

    @Override
    public String getName() {
        return "NetworkAction";
    }

    @Override
    public Object execute(
            WorkflowContext context,
            Continuation continuation
    ) {
        // The work lives in NetworkAction$execute$2, which receives the context and this action.
        // Whatever coroutineScope gives back is returned unchanged.
        return CoroutineScopeKt.coroutineScope(
                new NetworkAction$execute$2(
                        context,
                        this,
                        null
                ),
                continuation
        );
    }
}
