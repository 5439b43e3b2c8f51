package detail;

import android.widget.TextView;

import app.health.detail.DetailViewBinder;

import com.mi.globalminusscreen.service.health.base.BaseDetailFragment;

/**
 * The value slots of the detail header that the step-total observer fills (LiveDataObserver kind
 * 1), taken from the header's labels: the steps value in the second, the distance unit and value
 * before the distance title, the calories value before its title, and the duration's value and
 * unit pairs (refreshHeader's placeholder shows the first value and hides the rest).
 */
public final class DetailSummaryHolder {
    public final BaseDetailFragment fragment;
    public final TextView stepsText;
    public final TextView distanceUnitText;
    public final TextView distanceText;
    public final TextView consumptionText;
    public final TextView firstValueText;
    public final TextView firstUnitText;
    public final TextView secondUnitText;
    public final TextView secondValueText;

    public DetailSummaryHolder(BaseDetailFragment fragment, DetailViewBinder header) {
        this.fragment = fragment;
        this.stepsText = header.secondLabel;
        this.distanceUnitText = header.sixthLabel;
        this.distanceText = header.seventhLabel;
        this.consumptionText = header.eighthLabel;
        this.firstValueText = header.ninthLabel;
        this.firstUnitText = header.tenthLabel;
        this.secondUnitText = header.eleventhLabel;
        this.secondValueText = header.twelfthLabel;
    }
}
