package app.search11;

import io.branch.search.sesame_lite.internal.AvailableDiskSpace;
import io.branch.search.sesame_lite.internal.DatabaseFactory;

public abstract class SearchKinds {
    /**
     * Exposes the shared DatabaseFactory and AvailableDiskSpace objects as constants.
     */
    public static final DatabaseFactory aliasKind = DatabaseFactory.INSTANCE;
    public static final AvailableDiskSpace moreKind = AvailableDiskSpace.INSTANCE;
}
