package miuix.preference;

/**
 * Stand-in for the preference screen base of the maker's miuix library: the settings fragments build
 * on it, and it is the androidx PreferenceFragmentCompat that it extends.
 */
public abstract class PreferenceFragment extends androidx.preference.PreferenceFragmentCompat {
}
