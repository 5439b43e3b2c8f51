package com.mi.globalminusscreen.picker.repository.cache;

import java.util.ArrayList;

public interface PickerDataManager$OnPickerDetailLoadListener {
    /**
     * Receives a sorted, non-empty list. Empty or failed loads call onLoadFailed instead.
     */
    void onLoadSuccess(ArrayList data);

    void onLoadFailed();
}
