package registry;

import java.lang.ref.WeakReference;

/**
 * The launcher overlay window that started last: AssistantOverlayWindow registers itself when it
 * starts its content. Held weakly, so a destroyed window is not kept.
 */
public final class OverlayRegistry {
    public static WeakReference<Object> current;

    public static void register(Object window) {
        current = new WeakReference<>(window);
    }
}
