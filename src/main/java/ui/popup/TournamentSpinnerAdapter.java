package ui.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.allscores.CricketCardAllScoresActivity;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;

import java.util.List;

/**
 * The tournament spinner of the cricket all-scores screen: one row per tournament, showing its
 * name. It holds the screen's own tournament list, so refilling that list and calling
 * notifyDataSetChanged shows the new tournaments. The screen is passed beside its context; the
 * rows need nothing more from it.
 */
public final class TournamentSpinnerAdapter extends ArrayAdapter {

    public TournamentSpinnerAdapter(Context context, CricketCardAllScoresActivity activity, List tournaments) {
        super(context, R.layout.tournament_spinner_item, tournaments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    private View showName(View view, int position) {
        ((TextView) view).setText(((Tournament) getItem(position)).getTournamentName());
        return view;
    }
}
