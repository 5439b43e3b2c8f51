package com.mi.globalminusscreen.picker.repository.cache;

public interface PickerDataManager$OnRequestListener {
    void onSuccess();

    /**
     * PickerRequestListener falls back to held templates when this is true and its source is 1.
     */
    void onResult(boolean isResultEmpty);
}
