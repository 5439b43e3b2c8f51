package app.metrics2;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import metrics.RequestInfo;

/**
 * Collects the analytics of one workflow request: recorded results, impressions, removals and
 * request-level data, and builds the request's report from them.
 */
public interface ResultSource {
    @NotNull
    RequestInfo buildResults(@NotNull List<RunStore> finalResults);

    @NotNull
    RequestInfo buildRemovalResults();

    void recordResult(@NotNull RunStore result);

    void mergeImpressionData(int entityInfoId, @NotNull Map<String, Object> data);

    void recordRemovalReason(int entityInfoId, @NotNull String cause);

    void addGlobalData(@NotNull Map<String, Object> data);
}
