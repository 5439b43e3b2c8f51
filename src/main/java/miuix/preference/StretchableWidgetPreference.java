/*
 * Preference with a header row that expands or collapses a widget area below it. The constructor
 * reads the detail message and the initial expanded flag. Each bind measures the widget's natural
 * height, updates the header icon and divider lines to match expanded, and registers two Folme
 * value states so the container can move between full height at full opacity and zero height at
 * zero opacity. Clicks on the header go to a StretchableWidgetClickListener that receives this
 * preference.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceViewHolder;

import miuix.animation.Folme;
import miuix.animation.property.ViewProperty;
import miuix.stretchablewidget.WidgetContainer;

public class StretchableWidgetPreference extends BasePreference {
    /**
     * Read from the detail_message attribute; it is null if the attribute is not set, and it is
     * shown in the detail view on each bind.
     */
    public final String detailMessage;
    /**
     * Its initial value comes from expand_state, default false; the bind reads it to pick the
     * icon, the divider visibility and the Folme state.
     */
    public boolean expanded;
    public int widgetHeight = 0;
    public TextView detailMessageView;
    public ImageView stateImage;
    public RelativeLayout topView;
    public WidgetContainer widgetContainer;
    public View buttonLine;
    public View topLine;

    public StretchableWidgetPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.stretchableWidgetPreferenceStyle);
    }

    public StretchableWidgetPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StretchableWidgetPreference, defStyleAttr, 0);
        this.detailMessage = a.getString(R.styleable.StretchableWidgetPreference_detail_message);
        this.expanded = a.getBoolean(R.styleable.StretchableWidgetPreference_expand_state, false);
        a.recycle();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View itemView = holder.itemView;
        this.topView = (RelativeLayout)itemView.findViewById(R.id.top_view);
        this.widgetContainer = (WidgetContainer)itemView.findViewById(android.R.id.widget_frame);
        // measure unconstrained to get the expanded height of the widget
        this.widgetContainer.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        // For example, a widget measuring 300 px gives "start" a widgetHeight of 300 and alpha 1,
        // while "end" is always 0 and 0.
        this.widgetHeight = this.widgetContainer.getMeasuredHeight();
        TextView titleView = (TextView)itemView.findViewById(R.id.title);
        this.detailMessageView = (TextView)itemView.findViewById(R.id.detail_msg_text);
        this.stateImage = (ImageView)itemView.findViewById(R.id.state_image);
        int collapseRes = R.drawable.miuix_stretchable_widget_state_collapse;
        // The collapse icon is set first and then reset by one of the branches below, so the icon
        // always matches expanded.
        this.stateImage.setBackgroundResource(collapseRes);
        this.buttonLine = itemView.findViewById(R.id.button_line);
        this.topLine = itemView.findViewById(R.id.top_line);
        this.detailMessageView.setText(this.detailMessage);
        boolean expanded = this.expanded;
        if (expanded) {
            this.stateImage.setBackgroundResource(R.drawable.miuix_stretchable_widget_state_expand);
            // 0 and 8 are View.VISIBLE and View.GONE, so the divider lines show only while
            // expanded.
            this.buttonLine.setVisibility(0);
            this.topLine.setVisibility(0);
        } else {
            this.stateImage.setBackgroundResource(collapseRes);
            this.buttonLine.setVisibility(8);
            this.topLine.setVisibility(8);
        }

        // "start" is the expanded state, "end" the collapsed one
        ViewProperty alpha = ViewProperty.ALPHA;
        Folme.useValue(this.widgetContainer).setup("start").add("widgetHeight", this.widgetHeight).add(alpha, 1.0F).setup("end").add("widgetHeight", 0).add(alpha, 0.0F);
        String targetState;
        if (!expanded) {
            targetState = "end";
        } else {
            targetState = "start";
        }

        // Puts the container into whichever registered state matches expanded, so a rebound view
        // starts collapsed or open as recorded.
        Folme.useValue(this.widgetContainer).setTo(targetState);
        this.topView.setOnClickListener(new StretchableWidgetClickListener(this));
        if (accessibilityDelegateEnabled) {
            ViewCompat.setAccessibilityDelegate(this.topView, new androidx.preference.w_2(this, 12));
        }

    }
}
