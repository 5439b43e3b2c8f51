package app.metrics2;

import org.jetbrains.annotations.NotNull;

import records.RecordPayload;

public interface RunRecorder {
    void recordRun(@NotNull RecordPayload runId);
    /**
     * Every method takes a non-null payload; the parameter names do not change the type.
     */
    void recordUnifiedEntities(@NotNull RecordPayload runId);
    void recordVirtualRequest(@NotNull RecordPayload virtualReq);
}
