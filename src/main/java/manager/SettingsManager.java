package manager;

/**
 * The settings singleton that the privacy settings page looks up (GDPRSettingFrag, on devices that are not the
 * lite build); nothing in the tree reads a setting through it, so it holds no state.
 */
public final class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }
}
