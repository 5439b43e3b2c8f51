// Stand-in for the maker's miuix id counter, written from its caller (PadDialogAnimator): a process-wide counter that numbers the dialog animators' listeners.
package miuix.core.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {
    public static final AtomicInteger counter = new AtomicInteger();
}
