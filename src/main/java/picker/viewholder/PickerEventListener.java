package picker.viewholder;

import app.util4.Logger2;
import app.wrapper.DownloadItem;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A picker cell's subscription to the download event bus while it is attached: the holder keeps
 * the subscription (so detaching or a new attach can dispose it) and gets each MaML download
 * event through onEventImp.
 */
public final class PickerEventListener implements Observer<DownloadItem> {
    public final PickerViewHolder holder;

    public PickerEventListener(PickerViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        holder.subscription = d;
    }

    @Override
    public void onNext(@NonNull DownloadItem item) {
        holder.onEventImp(item);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger2.error("Picker-ViewHolder", "download event error: " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
