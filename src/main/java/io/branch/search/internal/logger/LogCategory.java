/*
 * Logging categories, each holding a fixed string label that is exposed both as the public label
 * field and through getLabel. Labels differ from the constant names: for example, Init has
 * "branch-init" and Others has "BranchSearchSDK".
 */
package io.branch.search.internal.logger;

public enum LogCategory {
    InternalDebug("Internal-DEBUG"),
    ProcessLifecycle("process-lifecycle"),
    Init("branch-init"),
    PackageSync("package-sync"),
    UserAgentFetch("UserAgentFetch"),
    BundleUpdates("BundleUpdates"),
    NetworkRequests("network-requests"),
    ContentProviderRequests("content-provider-request"),
    ScheduledJobRuns("scheduled-job-runs"),
    UnhandledCoroutineException("unhandled-coroutine-exception"),
    UncaughtExceptionHandler("uncaught-exception-handler"),
    WorkflowExecution("workflow"),
    Database("database"),
    AppUsage("app-usage"),
    Others("BranchSearchSDK"),
    Latency("latency"),
    SesameLite("SesameLite"),
    Cache("sdk-cache");

    LogCategory(String label) {
        this.label = label;
    }

    public final String label;

    public final String getLabel() {
        return this.label;
    }


}
