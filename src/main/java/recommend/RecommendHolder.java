package recommend;

import app.helper.AppHelper;

/**
 * Holds the shared AppHelper that AppHelper.getSharedHelper hands out. It is created when this
 * class is first loaded, so the first getSharedHelper call creates it once for all callers.
 */
public final class RecommendHolder {
    public static final AppHelper instance = new AppHelper();
}
