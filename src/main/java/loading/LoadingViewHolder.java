package loading;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mi.globalminusscreen.R;

/**
 * The full-page loading state of the picker's search result page: a progress bar and a message,
 * inflated into the container it is given. PickerSearchFragment hands it the result page's loading
 * container, which PickerSearchResultView.switchState shows while a search loads.
 */
public final class LoadingViewHolder {
    public final View itemView;
    public final Resources resources;
    public final ProgressBar progressBar;
    public final TextView messageView;

    public LoadingViewHolder(View container) {
        itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.pa_picker_search_loading, (ViewGroup) container, true);
        resources = container.getResources();
        progressBar = itemView.findViewById(R.id.picker_loading_progress);
        messageView = itemView.findViewById(R.id.picker_loading_message);
    }
}
