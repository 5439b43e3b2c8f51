/*
 * Builds the only SessionActionsRecorder during class initialization, with an empty cache and the
 * language check already run.
 */
package session.recorder;

import java.util.HashMap;

public abstract class SessionRecorderHolder {
    public static final SessionActionsRecorder INSTANCE;

    static {
        SessionActionsRecorder recorder = new SessionActionsRecorder();
        recorder.cache = new HashMap<>();
        recorder.ignoreSession = false;
        recorder.checkIfIgnoreSession();
        INSTANCE = recorder;
    }
}
