/*
 * Holds one match section row, wrapping three MatchCardViews built from the match_row_1,
 * match_row_2 and match_row_3 ids inside the item view. Index 0 of rows is match_row_1.
 */
package app.finder.match;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.ui.R;

import java.util.List;


public final class MatchRowViewHolder extends RecyclerView.ViewHolder {
    public final List<MatchCardViews> rows;

    public MatchRowViewHolder(View view) {
        super(view);
        rows = kotlin.collections.CollectionsKt.listOf(new MatchCardViews[]{
                new MatchCardViews(view, R.id.match_row_1),
                new MatchCardViews(view, R.id.match_row_2),
                new MatchCardViews(view, R.id.match_row_3)
        });
    }
}
