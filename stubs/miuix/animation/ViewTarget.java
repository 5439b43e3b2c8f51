package miuix.animation;

import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the target of a
 * view's Folme. Work asked for from other threads is queued, and one posted a(target) runs the
 * queue on the main thread in order.
 */
public class ViewTarget extends ValueTarget {

    private final ArrayList<Runnable> pending = new ArrayList<>();

    ViewTarget(View view) {
        super(view);
    }

    @Override
    public void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        boolean first;
        synchronized (pending) {
            first = pending.isEmpty();
            pending.add(task);
        }
        if (first) {
            mainHandler().post(() -> a(this));
        }
    }

    /** Runs the target's queued work. */
    public static void a(ViewTarget target) {
        ArrayList<Runnable> tasks;
        synchronized (target.pending) {
            tasks = new ArrayList<>(target.pending);
            target.pending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
