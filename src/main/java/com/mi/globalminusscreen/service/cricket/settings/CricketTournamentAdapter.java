/*
 * Binds tournament rows for the settings list and marks the one whose slug matches selectedSlug,
 * ignoring case. The activity changes selectedSlug directly and refreshes the whole list, so
 * convert decides each row's look again on every bind. Taps on the row, its name or its selection
 * icon are registered as child clicks, for the click listener that the settings screen installs.
 */
package com.mi.globalminusscreen.service.cricket.settings;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.service.cricket.pojo.Tournament;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.AnimationUtil;

import java.util.List;

public class CricketTournamentAdapter extends BaseQuickAdapter<Tournament, BaseViewHolder> {
    /**
     * The slug to mark. It is compared ignoring case, and an empty or null value marks no row.
     */
    public String selectedSlug;
    /**
     * Set only when a selected row is bound and never reset, so it keeps the last selected
     * position seen.
     */
    public int highlightedPosition;

    public CricketTournamentAdapter(List<Tournament> data, String selectedId) {
        super(R.layout.item_cricket_tournament_list);
        setList(data);
        selectedSlug = selectedId;

        addChildClickViewIds(R.id.parent);
        addChildClickViewIds(R.id.tv_tournament_name);
        addChildClickViewIds(R.id.iv_tournament_selection);
    }

    @Override
    public final void convert(BaseViewHolder holder, Tournament obj) {
        MethodRecorder.i(13665);
        holder.setText(R.id.tv_tournament_name, obj.getTournamentName());

        boolean isSelected;
        // For a "featured" row this compares the selection with the literal, which gives the same
        // answer as the general branch: "Featured" matches a "featured" row either way.
        if ("featured".equalsIgnoreCase(obj.getTournamentSlug())) {
            isSelected = !TextUtils.isEmpty(selectedSlug) && selectedSlug.equalsIgnoreCase("featured");
        } else {
            isSelected = !TextUtils.isEmpty(selectedSlug) && selectedSlug.equalsIgnoreCase(obj.getTournamentSlug());
        }

        // Rows are recycled, so each branch must set the icon, the text colour and the pressed
        // state; otherwise a reused row would keep the previous row's selection look.
        if (isSelected) {
            ((ImageView) holder.getView(R.id.iv_tournament_selection))
                    .setImageResource(R.drawable.cricket_tournament_selected);

            TextView textView = ((TextView) holder.getView(R.id.tv_tournament_name));
            textView.setTextColor(textView.getResources().getColor(R.color.text_black));

            holder.getView(R.id.parent).setPressed(true);
            highlightedPosition = getItemPosition(obj);
        } else {
            ((ImageView) holder.getView(R.id.iv_tournament_selection))
                    .setImageResource(R.drawable.cricket_tournament_selection);
            TextView textView = ((TextView) holder.getView(R.id.tv_tournament_name));
            textView.setTextColor(textView.getResources().getColor(R.color.text_white));

            holder.getView(R.id.parent).setPressed(false);
        }
        ImageView selectionView = (ImageView) holder.getView(R.id.iv_tournament_selection);
        MethodRecorder.i(15758);
        // Added on every bind, to whichever icon the holder currently shows.
        AnimationUtil.addTouchAnimation(selectionView, selectionView);
        MethodRecorder.o(15758);
        MethodRecorder.o(13665);
    }
}
