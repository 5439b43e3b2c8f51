/*
 * Takes run results, unified entities with image references, and request info as Function0
 * suppliers, so an implementation chooses whether and when each value is computed.
 */
package app.metrics2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import metrics.RequestInfo;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import metrics.RunResult;
import metrics.PseudoUnifiedVirtualRequest;

public interface RunRecorder {
    void recordRun(@NotNull Function0<RunResult> runId);
    void recordUnifiedEntities(@NotNull Function0<Pair<PseudoUnifiedVirtualRequest, List<ImageReference>>> runId);
    void recordVirtualRequest(@NotNull Function0<RequestInfo> virtualReq);
}
