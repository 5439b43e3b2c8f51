/*
 * Tracks two lifecycle flags, entered and resumed, driven through the LifecycleCallbacks methods.
 * onEnter sets both, onLeave clears both, and onResume and onPause toggle only the resumed flag.
 * isInEvroVan reports the entered flag alone, while isEnabled needs both. For example, onEnter
 * then onPause gives isInEvroVan true and isEnabled false, and a following onResume makes
 * isEnabled true again.
 */
package app.assistant;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.Logger2;
import app.widget.LifecycleCallbacks;
import app.widget.RecorderUtils;

public final class AssistStateManager implements LifecycleCallbacks {

    private static final String TAG = "AssistStateManager";

    public boolean isEntered;

    public boolean isResumed;

    /** The one instance, which AssetTextReader holds and AssistantBaseView drives. */
    public static AssistStateManager getInstance() {
        return AssetTextReader.stateManager;
    }

    public static void setUp() {
        MethodRecorder.i(15081);
        MethodRecorder.o(15081);
    }

    public final boolean isInEvroVan() {
        RecorderUtils.logBuilder(RecorderUtils.newRecordedBuilder(15087, "isInEvroVan = "), TAG, isEntered);
        boolean result = isEntered;
        MethodRecorder.o(15087);
        return result;
    }

    public final boolean isEnabled() {
        MethodRecorder.i(15086);
        // The message is built only when debug logging is on, so the string work is skipped
        // otherwise.
        if (Logger2.isDebugEnabled())
            RecorderUtils.logBuilder(new StringBuilder("isActive(): isEnter = ").append(isEntered).append(" ,isLauncherOnResume = "),
                    TAG, isResumed);
        // A resume without a prior onEnter still leaves this false, because isEntered is set only
        // by onEnter.
        boolean result = isEntered && isResumed;
        MethodRecorder.o(15086);
        return result;
    }

    @Override
    public void onResume() {
        MethodRecorder.i(15084);
        Logger2.debug(TAG, "onResume.");
        isResumed = true;
        MethodRecorder.o(15084);
    }

    @Override
    public void onPause() {
        MethodRecorder.i(15085);
        Logger2.debug(TAG, "onPause.");
        // Pausing clears only isResumed. isEntered stays set, so activeOnEvroVan can still
        // report true.
        isResumed = false;
        MethodRecorder.o(15085);
    }

    @Override
    public void onEnter() {
        MethodRecorder.i(15082);
        Logger2.debug(TAG, "onEnter.");
        isEntered = true;
        isResumed = true;
        MethodRecorder.o(15082);
    }

    @Override
    public void onLeave() {
        MethodRecorder.i(15083);
        Logger2.debug(TAG, "onLeave.");
        isEntered = false;
        isResumed = false;
        MethodRecorder.o(15083);
    }
}
