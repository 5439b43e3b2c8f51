package recommendconfig;

/**
 * The app-recommend settings that RemoteConfigManager reads from the remote config (all six keys)
 * or from the locally saved JSON; a new instance holds the defaults of the local tier.
 */
public final class AppRecommendConfig {
    public static final String DEFAULT_LOAD_STRATEGY = "on_entry";

    public String loadStrategy = DEFAULT_LOAD_STRATEGY;
    public int loadAdInterval = 480;
    public String adRefresh = "yes";
    public int cacheSize = 5;
    public int loadAdNum = 5;
    public int launchMergeTimes = 2;

    public AppRecommendConfig() {
    }

    /** The form the local tier builds before it fills every field from the JSON. */
    public AppRecommendConfig(int unused) {
        this();
    }
}
