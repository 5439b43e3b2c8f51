/*
 * Collects disposables and disposes them together. add, remove and dispose change the list only
 * while holding the instance lock. The volatile disposed flag lets each of them return early
 * without locking. After dispose runs, the container stays disposed: add disposes whatever it is
 * given and returns false, and remove returns false.
 */
package rx.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily on the first add and set back to null by dispose, so null means nothing is
     * held.
     */
    public LinkedList disposables;

    public volatile boolean disposed;

    @Override
    public boolean deleteAndDispose(Disposable disposable) {
        // Disposes only items this container held, so an item never added, or already removed, is
        // left alone.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable d) {

        // Checked again inside the lock because dispose may run between the unlocked read and
        // taking the lock.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    LinkedList ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList();
                        disposables = ds;
                    }

                    ds.add(d);

                    return true;
                }
            }
        }
        // Reached only once disposed: the item is disposed at once instead of being kept.
        d.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }

            LinkedList ds = disposables;
            // A null list means nothing was ever added. ds.remove takes out one matching entry
            // without disposing it.
            if (ds == null || !ds.remove(d)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List list;

        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag and the list are swapped out under the lock, and members are then disposed
            // outside it.
            disposed = true;
            list = disposables;
            disposables = null;
        }

        if(list == null){
            return;
        }
        List errors = null;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Disposable disposable = (Disposable) it.next();
            // Every member is disposed even if some throw. A single failure is passed to ExceptionHelper.wrapOrThrow and
            // the result thrown; several become one CompositeException.
            try {
                disposable.dispose();
            } catch (Throwable ex) {
                // Fatal errors are rethrown at once by Exceptions.throwIfFatal, which stops the
                // loop.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList();
                }
                errors.add(ex);
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow((Throwable) errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
