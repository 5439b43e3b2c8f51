package miui.utils;

import java.lang.ref.SoftReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the pages to reset, each by a SoftReference so it does not keep them alive.
 */
public final class ResetNotifier {
    private static final ResetNotifier INSTANCE = new ResetNotifier();

    public final CopyOnWriteArrayList<SoftReference<ResetListener>> listeners = new CopyOnWriteArrayList<>();

    public static ResetNotifier getInstance() {
        return INSTANCE;
    }
}
