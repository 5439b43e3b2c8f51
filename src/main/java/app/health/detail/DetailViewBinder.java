/*
 * Looks up twelve label TextViews in a detail page's view and keeps them together with the owning
 * fragment. Building the binder also has the fragment load its data and then refresh its header,
 * but only when the fragment already has a header view holder. Otherwise the binder only collects
 * the views.
 */
package app.health.detail;

import android.view.View;
import android.widget.TextView;
import com.mi.globalminusscreen.R;

import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;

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
        // findViewById returns null for any id missing from this layout, leaving that label field
        // null.
        this.firstLabel = (TextView) view.findViewById(R.id.health_detail_label_1);
        this.secondLabel = (TextView) view.findViewById(R.id.health_detail_label_2);
        this.thirdLabel = (TextView) view.findViewById(R.id.health_detail_label_3);
        this.fourthLabel = (TextView) view.findViewById(R.id.health_detail_label_4);
        this.fifthLabel = (TextView) view.findViewById(R.id.health_detail_label_5);
        this.sixthLabel = (TextView) view.findViewById(R.id.health_detail_label_6);
        this.seventhLabel = (TextView) view.findViewById(R.id.health_detail_label_7);
        this.eighthLabel = (TextView) view.findViewById(R.id.health_detail_label_8);
        this.ninthLabel = (TextView) view.findViewById(R.id.health_detail_label_9);
        this.tenthLabel = (TextView) view.findViewById(R.id.health_detail_label_10);
        this.eleventhLabel = (TextView) view.findViewById(R.id.health_detail_label_11);
        this.twelfthLabel = (TextView) view.findViewById(R.id.health_detail_label_12);
        // With no header holder both loadData and refreshHeader are skipped, so whether data loads
        // here depends on the header holder existing before the binder is built.
        if (fragment.headerViewHolder == null) {
            return;
        }

        fragment.loadData();
        fragment.refreshHeader();
    }
}
