/*
 * RxJava observer base that passes each item to the subclass's onEvent and prints and swallows any
 * Exception it throws, so the exception never reaches the source. Errors only print their stack
 * trace, and completion does nothing.
 */
package app.wrapper;

import com.miui.ixnefen.block.core.MethodRecorder;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;

import picker.viewholder.PickerEventListener;

public abstract class EventSubscriber implements Observer<Object> {
    public abstract void onEvent(Object obj);

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The subscription is kept on the host of the listener
        PickerEventListener listener = (PickerEventListener) this;
        MethodRecorder.i(16658);
        listener.host.subscription = disposable;
        MethodRecorder.o(16658);
    }

    @Override
    public final void onError(Throwable th) {
        th.printStackTrace();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(Object obj) {
        try {
            onEvent(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
