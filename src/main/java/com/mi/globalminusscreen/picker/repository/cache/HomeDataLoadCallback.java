/*
 * Casts the consumed value to a List and forwards it to the home-data listener. When the listener
 * is null, the result is dropped without notice.
 */
package com.mi.globalminusscreen.picker.repository.cache;

import java.util.List;

public final class HomeDataLoadCallback implements androidx.core.util.Consumer {
    public final PickerDataManager.OnHomeDataLoadListener callback;

    public HomeDataLoadCallback(PickerDataManager.OnHomeDataLoadListener listener) {
        this.callback = listener;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        PickerDataManager.OnHomeDataLoadListener listener = this.callback;
        if (listener != null) {
            listener.onLoaded(list);
        }
    }
}
