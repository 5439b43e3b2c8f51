package app.picker4;

import androidx.lifecycle.f0;

/**
 * Holds one f0 instance in a static field.
 */
public final class ViewModelStoreHolder {
    /**
     * Every reader sees this same object for as long as the class stays loaded.
     */
    public static final f0 sharedStore = new f0();
}
