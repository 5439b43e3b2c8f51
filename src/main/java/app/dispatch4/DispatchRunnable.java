package app.dispatch4;

import com.mi.globalminusscreen.core.view.AssistantAiContentView;
import com.mi.globalminusscreen.core.view.MaMlHostView;
import com.mi.globalminusscreen.homepage.cell.view.CellAILayout;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.mi.selletec.ui.config.remote.ServerConfigFetcher;
import com.mi.selletec.ui.globalsearch.zeroPage.SearchZeroPageListAdapter;
import com.mi.selletec.ui.globalsearch.zeroPage.bean.BranchMaskListItem;

import ad.util.RemoteConfigListener;
import app.config.RemoteConfigStore;
import app.cricket.tournament.TournamentListUpdater;

import app.util4.StatusBarUtil;

/**
 * Runs one small deferred action on target, selected by kind. Only the kinds whose work their
 * callers show are here: 5 (the cricket tournament list scrolled to the widget's pick once its rows
 * have bound), 14 (the remote config refresh at start and on a region change), 17 (the
 * zero page's permission tip card removed once every search permission is held), 21 (drag width
 * after the nav-bar listener is added), 22 (delayed pause) and 26 (status bar shown again). Any
 * other kind does nothing.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                // The adapter notes the marked row's position as it binds it (highlightedPosition).
                CricketSettingActivity activity = ((TournamentListUpdater) this.target).activity;
                activity.tournamentListView.scrollToPosition(activity.tournamentAdapter.highlightedPosition);
                return;
            }
            case 14:
                // On completion the listener applies this store and then fetches the server config.
                ((RemoteConfigStore) this.target).fetchConfig(new RemoteConfigListener(new ServerConfigFetcher(), false), false);
                return;
            case 17: {
                // The tip card is item type 0; it goes as its close button removes it (BannerClickListener).
                SearchZeroPageListAdapter adapter = (SearchZeroPageListAdapter) this.target;
                for (int i = 0; i < adapter.data.size(); i++) {
                    if (Integer.valueOf(0).equals(((BranchMaskListItem) adapter.data.get(i)).getType())) {
                        adapter.remove(i);
                        return;
                    }
                }
                return;
            }
            case 21:
                AssistantAiContentView.runAddListenerAction((AssistantAiContentView) this.target);
                return;
            case 22:
                MaMlHostView.runDelayedPause((MaMlHostView) this.target);
                return;
            case 26:
                StatusBarUtil.updateStatusBarVisibility(((CellAILayout) this.target).getContext(), true);
                return;
            default:
                return;
        }
    }
}
