package app.health.detail;

import android.view.View;
import android.widget.TextView;

import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;

/**
 * Looks up twelve labels by resource id, and then loads data if a header already exists.
 */
public final class DetailViewBinder {
    public final BaseDetailFragment fragment;

    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;
    public final TextView seventhLabel;
    public final TextView eighthLabel;
    public final TextView ninthLabel;
    public final TextView tenthLabel;
    public final TextView eleventhLabel;
    public final TextView twelfthLabel;

    public DetailViewBinder(BaseDetailFragment fragment, View view) {
        this.fragment = fragment;
        // findViewById returns null when the id is missing from this view, so any label may be
        // null.
        this.firstLabel = (TextView) view.findViewById(2131430223);
        this.secondLabel = (TextView) view.findViewById(2131430222);
        this.thirdLabel = (TextView) view.findViewById(2131430274);
        this.fourthLabel = (TextView) view.findViewById(2131430271);
        this.fifthLabel = (TextView) view.findViewById(2131430269);
        this.sixthLabel = (TextView) view.findViewById(2131430272);
        this.seventhLabel = (TextView) view.findViewById(2131430273);
        this.eighthLabel = (TextView) view.findViewById(2131430270);
        this.ninthLabel = (TextView) view.findViewById(2131430268);
        this.tenthLabel = (TextView) view.findViewById(2131430091);
        this.eleventhLabel = (TextView) view.findViewById(2131430148);
        this.twelfthLabel = (TextView) view.findViewById(2131430050);
        // Without a header holder, nothing is loaded at construction time.
        if (fragment.headerViewHolder == null) {
            return;
        }

        // loadData runs before refreshHeader.
        fragment.loadData();
        fragment.refreshHeader();
    }
}
