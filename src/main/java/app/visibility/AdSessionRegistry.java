package app.visibility;

import com.iab.omid.library.xiaomi.adsession.AdSessionHolder;

import java.util.ArrayList;

/**
 * The ad sessions the visibility, lock, volume and report jobs push their state to: allSessions
 * holds every session created and not yet ended, foregroundSessions those started and not yet
 * ended (AdSessionHolder keeps both).
 */
public final class AdSessionRegistry {
    public static final AdSessionRegistry INSTANCE = new AdSessionRegistry();

    public final ArrayList<AdSessionHolder> allSessions = new ArrayList<>();
    public final ArrayList<AdSessionHolder> foregroundSessions = new ArrayList<>();
}
