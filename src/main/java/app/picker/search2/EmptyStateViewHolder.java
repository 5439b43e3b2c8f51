package app.picker.search2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mi.globalminusscreen.R;

/**
 * The empty/error state of the picker's search result page: an icon, a title, a description and an
 * action button, inflated into the container it is given. PickerSearchFragment hands it the result
 * page's error container; PickerSearchResultView.switchErrorState sets its icon and title.
 */
public final class EmptyStateViewHolder {
    public final View itemView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descView;
    public final Button actionButton;

    public EmptyStateViewHolder(View container) {
        itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.pa_picker_search_empty_state, (ViewGroup) container, true);
        iconView = itemView.findViewById(R.id.picker_empty_state_icon);
        titleView = itemView.findViewById(R.id.picker_empty_state_title);
        descView = itemView.findViewById(R.id.picker_empty_state_desc);
        actionButton = itemView.findViewById(R.id.picker_empty_state_action);
    }
}
