package miuix.preference;

import android.os.Bundle;

/**
 * Stand-in for the preference screen base of the maker's miuix library: the settings fragments build
 * on it, and it is the androidx PreferenceFragmentCompat that it extends. Screens override either
 * onCreatePreferences form; the one-argument form gets the root key.
 */
public abstract class PreferenceFragment extends androidx.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences(rootKey);
    }

    public void onCreatePreferences(String rootKey) {
    }
}
