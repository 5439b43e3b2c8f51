/*
 * Binds a suggestion container to two nested lists and a title. An absent container or an empty
 * element list hides both lists. Otherwise, while the activity is alive, both lists become
 * visible. The suggestion adapter is refilled from a separately held container, and the short
 * adapter from the first five bound elements; each is diffed against the adapter's current list
 * before the new entries are copied in. The public fields must be assigned before bind, since the
 * constructor sets none.
 */
package app.finder.holder;

import app.util4.Logger2;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.common3.CommonUtils;
import app.finder.adapter.AutoSuggestAdapter;
import app.finder.adapter.SearchInAdapter;
import app.search.request.DelegatingListener;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.zeroPage.ListDiffCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QueryAutoSuggestContainerHolder extends BaseEntityHolder {

    public TextView titleView;
    public Context context;
    public RecyclerView primaryList;
    public RecyclerView secondaryList;
    public AutoSuggestAdapter suggestionAdapter;
    public SearchInAdapter shortAdapter;
    public View contentView;
    public DelegatingListener tracker;

    public QueryAutoSuggestContainerHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object object) {
        FinderContainer container = (FinderContainer) object;
        if (container == null) {
            this.primaryList.setVisibility(View.GONE);
            this.secondaryList.setVisibility(View.GONE);
        } else {
            List<FinderEntity> items = container.mElements;
            if (items == null || items.size() == 0) {
                this.primaryList.setVisibility(View.GONE);
                this.secondaryList.setVisibility(View.GONE);
            } else {
                Logger2.i("FinderAutoSuggestionViewHolder","FinderAutoSuggestionContainerHolder updateView:   " +
                        Arrays.toString(items.toArray()));
                // When the activity is gone, the lists keep their current visibility and contents;
                // only the log line above has run.
                if(!CommonUtils.isActivityGone(context)){

                    primaryList.setVisibility(View.VISIBLE);
                    secondaryList.setVisibility(View.VISIBLE);
                    // The tracker is handed to the suggestion adapter on every bind, so a replaced
                    // tracker field takes effect at the next bind.
                    this.suggestionAdapter.suggestionHelper = tracker;
                    FinderContainer suggestions = androidx.work.impl.model.i.e;
                    List<FinderEntity> suggestionItems;
                    // A missing container or a missing element list empties the suggestion adapter
                    // just as an empty list does, with a full data-set change instead of a diff.
                    if (suggestions != null && (suggestionItems = suggestions.mElements) != null) {
                        if (suggestionItems.isEmpty()) {
                            suggestionAdapter.items.clear();
                            suggestionAdapter.notifyDataSetChanged();
                            Logger2.d("MLOG", "QueryAutosuggestionItemAdapter: setEmptyList");
                        } else {
                            // As with the short list below, the diff runs against the adapter's
                            // old list, and the new items are copied in only afterwards.
                            DiffUtil.calculateDiff(new ListDiffCallback(suggestionAdapter, suggestionItems, 7, false), false)
                                    .dispatchUpdatesTo(suggestionAdapter);
                            ArrayList suggestionList = suggestionAdapter.items;
                            suggestionList.clear();
                            suggestionList.addAll(suggestionItems);
                        }
                    } else {
                        suggestionAdapter.items.clear();
                        suggestionAdapter.notifyDataSetChanged();
                        Logger2.d("MLOG", "QueryAutosuggestionItemAdapter: setEmptyList");
                    }
                    ArrayList shortList = shortAdapter.items;
                    if (items.isEmpty()) {
                        shortList.clear();
                        shortAdapter.notifyDataSetChanged();
                    } else {
                        // Example: 8 elements diff and copy only the first five, while 3 elements
                        // are used in full; the same min-bounded subList is taken twice.
                        DiffUtil.calculateDiff(new ListDiffCallback(shortAdapter, items.subList(0, Math.min(items.size(), 5)), 8, false), false)
                                .dispatchUpdatesTo(shortAdapter);
                        shortList.clear();
                        if (items.size() != 0) {
                            // At most five entries are shown
                            shortList.addAll(items.subList(0, Math.min(items.size(), 5)));
                        }
                    }
                    CharSequence title2 = container.mTitle;
                    // A null title keeps whatever text the title view already had, including a
                    // title from an earlier bind.
                    if (title2 != null) {
                        titleView.setText(title2);
                    }
                }
            }
        }
    }
}
