/*
 * Operations to add, remove, or remove and dispose members of a group of disposables, each
 * returning a boolean result.
 */
package rx.disposables;

import io.reactivex.disposables.Disposable;

public interface DisposableContainer {

    boolean deleteAndDispose(Disposable disposable);

    boolean add(Disposable disposable);

    boolean remove(Disposable d);
}
