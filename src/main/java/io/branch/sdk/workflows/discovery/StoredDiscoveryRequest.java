/*
 * A DiscoveryWorkflowsBase that also keeps a WorkflowStorage; all other dependencies go straight
 * to the base constructor.
 */
package io.branch.sdk.workflows.discovery;

import io.branch.search.internal.workflow.DiscoveryWorkflowAdapter;
import io.branch.search.internal.workflow.WorkflowLoggerAdapter;
import io.branch.search.internal.workflow.WorkflowRecorder;
import io.branch.search.internal.workflow.dictionary.ResourceStringProvider;
import io.branch.sdk.workflows.discovery.storage.WorkflowStorage;
import io.branch.workfloworchestration.core.WorkflowRegistryImpl;

import io.branch.sdk.workflows.discovery.api.model.Trigger;

import java.util.LinkedHashMap;

public final class StoredDiscoveryRequest extends DiscoveryWorkflowsBase {

    /**
     * Stored as given; the base class never receives it.
     */
    public final WorkflowStorage storage;

    public StoredDiscoveryRequest(
            WorkflowRegistryImpl adaptSdkAdapter,
            WorkflowLoggerAdapter workflowLoggerAdapter,
            LinkedHashMap<Trigger, String> attachedActionData,
            WorkflowRecorder workflowRecorder,
            DiscoveryWorkflowAdapter discoveryAdapter,
            ResourceStringProvider resProvider,
            WorkflowStorage storage) {
        // The base constructor takes the logger adapter first and the registry second, the reverse
        // of this constructor's first two parameters, so keep that swap when editing either
        // parameter list.
        super(workflowLoggerAdapter, adaptSdkAdapter, attachedActionData, workflowRecorder, discoveryAdapter, resProvider);
        this.storage = storage;
    }
}
