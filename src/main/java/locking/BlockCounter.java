/*
 * Counts outstanding blocks behind a closed flag. tryBlock adds one only while the flag is false
 * and reports whether it did. unblock2 removes one and throws once the count drops below zero.
 * Both hold the instance's monitor, so the closed check and the increment cannot interleave with
 * an unblock2 call.
 */
package locking;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class BlockCounter {
    public final Function0 owner;
    public final AtomicInteger blockCount = new AtomicInteger(0);
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public BlockCounter(Function0 owner) {
        this.owner = owner;
    }

    // Counts one more block unless already closed
    public final boolean tryBlock() {
        boolean blocked;
        synchronized (this) {
            if (!this.closed.get()) {
                this.blockCount.incrementAndGet();
                blocked = true;
            } else {
                blocked = false;
            }
        }

        return blocked;
    }

    public final void unblock2() {
        synchronized (this) {
            this.blockCount.decrementAndGet();
            // The decrement has already been applied when this throws.
            if (this.blockCount.get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }
}
