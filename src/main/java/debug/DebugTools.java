package debug;

import android.content.Context;

/**
 * Debug set-up that the download service asks for as it is created and at each start command.
 * The tree names no debug tool to set up, so there is nothing to do.
 */
public final class DebugTools {

    private DebugTools() {
    }

    public static void initDebug(Context context) {
    }
}
