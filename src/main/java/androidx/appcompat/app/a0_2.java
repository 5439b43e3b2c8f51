package androidx.appcompat.app;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.mi.globalminusscreen.service.cricket.settings.CricketSettingActivity;

/** Item child click listeners by kind. */
public final class a0_2 implements OnItemChildClickListener {
    public final Object target;
    public final int kind;
    /** The search provider a SearchController's filter runs for (FinderConsumer kind 19); nothing sets it. */
    public Object h;

    public a0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        switch (kind) {
            // Kind 6: a tournament row of the cricket settings list becomes the pick (committed
            // in onStop) and the list redraws its selection mark.
            case 6: {
                CricketSettingActivity activity = (CricketSettingActivity) target;
                Tournament tournament = activity.tournamentAdapter.getItem(position);
                activity.curSelectedTournament = tournament.getTournamentSlug();
                activity.favTournamentName = tournament.getTournamentName();
                activity.tournamentAdapter.selectedSlug = activity.curSelectedTournament;
                activity.tournamentAdapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }
}
