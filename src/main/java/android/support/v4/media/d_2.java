/*
 * A Runnable that fails a pending search: it takes the callback's payload and completes the
 * CompletableFuture it holds exceptionally with an "empty" error. f_2 posts it to the browser
 * handler when a search cannot be sent. The class also carries two small static helpers, one for
 * arithmetic and one for building strings.
 */
package android.support.v4.media;

import android.os.Bundle;

import androidx.recyclerview.widget.j_2;

import app.ai.AiFileRequest;

import java.util.concurrent.CompletableFuture;

public final class d_2 implements Runnable {
    /**
     * Records which path posted the task: 0 when the service has no binder, 1 after a
     * RemoteException. run treats 0 and any other kind the same way.
     */
    public final int g;
    public final AiFileRequest h;

    /**
     * Only the callback and the kind are kept; query and extras are accepted but not stored.
     */
    public d_2(AiFileRequest callback, String query, Bundle extras, int kind) {
        g = kind;
        h = callback;
    }

    @Override
    public final void run() {
        switch (g) {
            case 0:
                {
                    // The payload must be a j_2 whose field i is a CompletableFuture, or the casts
                    // throw ClassCastException. Completing it exceptionally makes waiters' get()
                    // throw with the "empty" cause.
                    j_2 pending = (j_2) this.h.getPayload();
                    RuntimeException e = new RuntimeException("empty");
                    ((CompletableFuture) pending.i).completeExceptionally(e);
                    return;
                }
            default:
                {
                    j_2 pending = (j_2) this.h.getPayload();
                    RuntimeException e = new RuntimeException("empty");
                    ((CompletableFuture) pending.i).completeExceptionally(e);
                    return;
                }
        }
    }

    /** size * num / den + offset (CellLayout's drag anchor: three quarters of a cell past the shadow's edge). */
    public static int a(int size, int num, int den, int offset) {
        // Multiplication runs before integer division, so a(10, 3, 4, 2) gives 30 / 4 + 2 = 9; a
        // large size times num can overflow int.
        return size * num / den + offset;
    }

    /** A message builder started with the five parts in order (SignedClaimsParser's JWT errors). */
    public static StringBuilder v(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}
