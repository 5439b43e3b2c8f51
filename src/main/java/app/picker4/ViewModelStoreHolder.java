package app.picker4;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds one MutableLiveData instance in a static field.
 */
public final class ViewModelStoreHolder {
    /**
     * Every reader sees this same object for as long as the class stays loaded.
     */
    public static final MutableLiveData<Integer> sharedStore = new MutableLiveData<>();
}
