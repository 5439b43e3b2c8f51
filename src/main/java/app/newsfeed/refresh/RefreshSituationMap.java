/*
 * Looking up an entry means indexing with a situation's ordinal(). The four listed constants yield
 * 1 to 4 and every other constant yields 0, so a switch can branch on small fixed numbers.
 */
package app.newsfeed.refresh;

import com.mi.globalminusscreen.service.newsfeed.constant.NFRefreshSituation;

/**
 * Switch lookup table that maps {@link NFRefreshSituation} ordinals to case numbers.
 */
public abstract class RefreshSituationMap {
    /**
     * The array is sized from values(), so every ordinal has a slot, and slots that are never
     * assigned keep Java's default of 0.
     */
    public static final int[] $SwitchMap$com$mi$globalminusscreen$service$newsfeed$constant$NFRefreshSituation = new int[NFRefreshSituation.values().length];

    static {
        // Each assignment sits in its own try, so a constant missing at run time leaves only its
        // own slot at 0 and class initialisation still succeeds.
        try {
            $SwitchMap$com$mi$globalminusscreen$service$newsfeed$constant$NFRefreshSituation[NFRefreshSituation.REFRESH_ACTION_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$globalminusscreen$service$newsfeed$constant$NFRefreshSituation[NFRefreshSituation.REFRESH_ACTION_PULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$globalminusscreen$service$newsfeed$constant$NFRefreshSituation[NFRefreshSituation.REFRESH_ACTION_SLIDE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mi$globalminusscreen$service$newsfeed$constant$NFRefreshSituation[NFRefreshSituation.REFRESH_ACTION_AUTO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
