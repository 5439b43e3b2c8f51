/*
 * Process-wide coroutine scope on the Default dispatcher under a SupervisorJob, so a failing child
 * does not cancel its siblings.
 */
package io.branch.workfloworchestration.core;

public abstract class WorkflowScopes {

    public static final kotlinx.coroutines.CoroutineScope scope = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(
            kotlinx.coroutines.Dispatchers.getDefault().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));
}
