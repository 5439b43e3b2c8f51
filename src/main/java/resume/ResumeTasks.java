package resume;

import android.content.Context;

/**
 * Work that the home page runs on a worker thread when it resumes with no privacy layout up
 * (AssistantBaseView.onResume). The tree names no such task, so there is nothing to run.
 */
public final class ResumeTasks {

    private ResumeTasks() {
    }

    public static void run(Context context) {
    }
}
