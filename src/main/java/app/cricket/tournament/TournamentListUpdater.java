/*
 * Shows a tournament list in the cricket settings activity when run. If the list view exists it
 * hides the container, then either gives the list to the existing adapter or creates one marked
 * with the activity's selected tournament and attaches it. It then posts a DispatchRunnable with
 * code 5 to the list view, guarded by the activity's selectionPending flag.
 */
package app.cricket.tournament;

import android.view.View;

import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;
import com.mi.globalminusscreen.service.cricket.settings.CricketTournamentAdapter;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;

import app.util4.Logger2;
import app.dispatch4.DispatchRunnable;

public final class TournamentListUpdater implements Runnable {
    public final CricketSettingActivity activity;
    public final List tournaments;

    public TournamentListUpdater(CricketSettingActivity activity, List tournaments) {
        this.activity = activity;
        this.tournaments = tournaments;
    }

    @Override
    public final void run() {
        MethodRecorder.i(13657);
        // Without a list view nothing changes, not even the container's visibility.
        if (activity.tournamentListView == null) {
            Logger2.info("Cricket-SettingActivity", " updateListView 1");
            MethodRecorder.o(13657);
            return;
        }

        activity.container.setVisibility(View.GONE);
        if (null != activity.tournamentAdapter) {
            Logger2.info("Cricket-SettingActivity", " updateListView 2");
            activity.tournamentAdapter.setNewData(tournaments);
        } else {
            Logger2.info("Cricket-SettingActivity", " updateListView 3");
            activity.tournamentAdapter = new CricketTournamentAdapter(tournaments, activity.selectedTournament);
            activity.tournamentListView.setAdapter(activity.tournamentAdapter);
        }
        // While selectionPending stays true, later runs update the data but post no further
        // DispatchRunnable.
        if (!activity.selectionPending) {
            activity.selectionPending = true;
            activity.tournamentListView.post(new DispatchRunnable(this, 5));
        }
        MethodRecorder.o(13657);
    }
}
