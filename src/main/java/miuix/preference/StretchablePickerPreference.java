/*
 * Date-time picker preference that holds the picker in its base class's expandable widget and
 * writes the chosen date and time into the inherited detail message view. On bind, the optional
 * lunar row is hidden or wired up, the base views are bound, a summary is written, and listeners
 * go on the lunar switch and the picker. updateSummary formats either a lunar date plus a time or
 * a plain date-time.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceViewHolder;

import dates.DateFormatUtils;
import app.search2.SearchClickListener;
import miuix.pickerwidget.date.Calendar;
import miuix.pickerwidget.widget.DateTimePicker;
import miuix.pickerwidget.widget.LunarDateFormatter;
import miuix.slidingwidget.widget.SlidingButton;
import app.ads.StringUtils2;

public class StretchablePickerPreference extends StretchableWidgetPreference {
    public final Context context;
    /**
     * Read from the show_lunar attribute and false if absent; when false, the lunar row is hidden
     * on every bind.
     */
    public final boolean showLunar;
    public final Calendar calendar;
    public final LunarDateFormatter dateFormatter;
    /**
     * Selects the lunar or the plain summary format when the view is bound; starts false.
     */
    public boolean lunarEnabled;

    public interface OnTimeChangeListener {
    }

    public StretchablePickerPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.stretchablePickerPreferenceStyle);
    }

    public StretchablePickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.calendar = new Calendar();
        this.calendar.getTimeInMillis();
        this.context = context;
        this.dateFormatter = new LunarDateFormatter(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StretchablePickerPreference, defStyle, 0);
        this.showLunar = a.getBoolean(R.styleable.StretchablePickerPreference_show_lunar, false);
        a.recycle();
    }

    /**
     * Writes to detailMessageView, which the base class assigns during its bind, so calling this
     * before the first bind fails with a NullPointerException.
     */
    public final void updateSummary(long time, boolean lunarEnabled) {
        Context context = this.context;
        if (lunarEnabled) {
            // lunar date followed by the time of day
            Calendar calendar = this.calendar;
            // The date parts come from this.calendar, not from time, so in this branch time only
            // supplies the time-of-day part.
            int year = calendar.get(1);
            int month = calendar.get(5);
            int day = calendar.get(9);
            String text = StringUtils2.concat(this.dateFormatter.format(year, month, day), " ", DateFormatUtils.formatDateTime(context, time, 12));
            this.detailMessageView.setText(text);
        } else {
            String text = DateFormatUtils.formatDateTime(context, time, 908);
            this.detailMessageView.setText(text);
        }

    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        View itemView = holder.itemView;
        FrameLayout lunarLayout = (FrameLayout)itemView.findViewById(R.id.lunar_layout);
        DateTimePicker picker = (DateTimePicker)itemView.findViewById(R.id.datetime_picker);
        SlidingButton lunarButton = (SlidingButton)itemView.findViewById(R.id.lunar_button);
        TextView lunarText = (TextView)itemView.findViewById(R.id.lunar_text);
        if (!this.showLunar) {
            lunarLayout.setVisibility(8);
        } else if (lunarText != null) {
            boolean hasLunarText;
            // When hasLunarText ends true, the whole lunar layout becomes the focusable, clickable
            // target and the switch stops taking focus; otherwise the switch keeps focus and the
            // layout's click listener is cleared.
            if (!TextUtils.isEmpty((CharSequence)null)) {
                lunarText.setText((CharSequence)null);
                hasLunarText = true;
            } else {
                hasLunarText = false;
            }

            lunarLayout.setFocusable(hasLunarText);
            lunarButton.setFocusable(!hasLunarText);
            if (hasLunarText) {
                lunarLayout.setOnClickListener(new SearchClickListener(this, 18, lunarButton, picker));
                if (accessibilityDelegateEnabled) {
                    // Value 2 marks both child views as not important for accessibility, so the
                    // delegate on the layout speaks for the switch and its text.
                    lunarText.setImportantForAccessibility(2);
                    lunarButton.setImportantForAccessibility(2);
                    ViewCompat.setAccessibilityDelegate(lunarLayout, new androidx.slidingpanelayout.widget.c_2(lunarButton, lunarText));
                }
            } else {
                lunarLayout.setOnClickListener((View.OnClickListener)null);
            }
        }

        picker.setMinuteInterval(0);
        picker.getTimeInMillis();
        // The base bind must run before updateSummary, because it assigns detailMessageView and
        // fills it with the static detail message, which the summary then replaces.
        super.onBindViewHolder(holder);
        lunarButton.setOnPerformCheckedChangeListener(new CheckedChangeListener(0, this, picker));
        boolean lunarEnabled = this.lunarEnabled;
        this.updateSummary(picker.getTimeInMillis(), lunarEnabled);
        picker.setOnTimeChangedListener(new DateTimeChangedListener(this));
    }
}
