package picker.viewholder;

import app.wrapper.DownloadItem;
import app.wrapper.EventSubscriber;

/**
 * A picker cell's subscription to the download event bus while it is attached: EventSubscriber keeps
 * the subscription on the holder (so detaching or a new attach can dispose it), and each MaML
 * download event goes to onEventImp.
 */
public final class PickerEventListener extends EventSubscriber {
    public final PickerViewHolder host;

    public PickerEventListener(PickerViewHolder host) {
        this.host = host;
    }

    @Override
    public void onEvent(Object obj) {
        host.onEventImp((DownloadItem) obj);
    }
}
