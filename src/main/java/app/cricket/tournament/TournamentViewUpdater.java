/*
 * Runs one of two jobs chosen by mode. Mode 0 loads the widget's favourite tournament into the
 * activity, defaults it to "featured", parses the tournament list cached in preferences and posts
 * it through TaskExecutor as a TaskRunner with code 6. Any other mode makes the activity's
 * container visible.
 */
package app.cricket.tournament;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.util4.TaskExecutor;
import app.dispatch.TaskRunner;
import app.util.AppUtils;

public final class TournamentViewUpdater implements Runnable {
    public final int mode;
    public final CricketSettingActivity activity;

    public TournamentViewUpdater(CricketSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MethodRecorder.i(13667);
                activity.selectedTournament = AppUtils.getFavTournament(activity.appWidgetId);
                LogAndPrefShortcuts.v(new StringBuilder(" getCachedTournamentList mSelectedTournament = "), activity.selectedTournament,
                        "Cricket-SettingActivity");
                // An empty value or any casing of "featured" is stored back as lower-case
                // "featured", so a stored "Featured" becomes "featured".
                if (TextUtils.isEmpty(activity.selectedTournament) || "featured".equalsIgnoreCase(activity.selectedTournament)) {
                    activity.selectedTournament = "featured";
                    AppUtils.updateFavTournament(activity.appWidgetId, activity.selectedTournament);
                    LogAndPrefShortcuts.v(new StringBuilder(" getCachedTournamentList: Setting default tournament to "), activity.selectedTournament,
                            "Cricket-SettingActivity");
                }
                // The list comes from the cached preference string only; no network request is
                // made here.
                final List tournaments = AppUtils.parseTournamentList(PrefHelpers.getString("cricket_tournament_list"));
                TaskExecutor.post(new TaskRunner(6, this, tournaments));
                MethodRecorder.o(13667);
                break;
            // Mode 1 and every unknown mode take the same branch.
            case 1:
            default:
                MethodRecorder.i(13666);
                activity.container.setVisibility(View.VISIBLE);
                MethodRecorder.o(13666);
                break;
        }
    }
}
