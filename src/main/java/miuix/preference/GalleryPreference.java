/*
 * Shows a gallery inside a preference row. Pages from a layout array go into a horizontal
 * ViewPager2 with a PageIndicator; otherwise a single inflated layout is used. External title and
 * summary text views sit under the gallery. The constructor resolves the resource arrays into
 * layoutResIds, titles and summaries. setTitle and setSummary cache their text and update
 * whichever text view currently exists. onBindViewHolder builds the views once, applies the cached
 * texts, adjusts the indicator margin, and builds a combined accessibility description. onDetached
 * unregisters the page callbacks registered during bind.
 */
package miuix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.preference.PreferenceViewHolder;

import miuix.core.util.DimenUtils;
import miuix.miuixbasewidget.widget.PageIndicator;
import androidx.viewpager2.widget.ViewPager2;

public class GalleryPreference extends BasePreference {
    /**
     * Null when no layout array is given; when non-null, the pager mode is used.
     */
    public final int[] layoutResIds;
    public final CharSequence[] titles;
    public final CharSequence[] summaries;
    public final int galleryLayoutRes;
    /**
     * Kept apart from the inherited cardEnable and returned by isCardEnable.
     */
    public final boolean cardEnabled;

    public CharSequence titleText;
    public CharSequence summaryText;
    public String accessibilityText;

    public final LayoutInflater inflater;
    public ViewPager2 viewPager;
    public GalleryPageCallback pageChangeListener;
    public GalleryPageCallback accessibilityPageListener;
    public PageIndicator pageIndicator;
    public LinearLayout layoutRoot;
    public TextView externalTitle;
    public TextView externalSummary;
    public final Context context;

    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // With defStyles 0, only the default style resource supplies values.
        this(context, attrs, 0);
    }

    public GalleryPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyles) {
        super(context, attrs, defStyles, R.style.Miuix_Preference_GalleryPreference);
        this.context = context;
        inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GalleryPreference,
                defStyles,
                R.style.Miuix_Preference_GalleryPreference);
        galleryLayoutRes = a.getResourceId(R.styleable.GalleryPreference_galleryLayout, 0);
        cardEnabled = a.getBoolean(R.styleable.BasePreference_cardEnable, false);

        // Takes the title and summary the base constructor already read, so the first bind can
        // show them.
        titleText = getTitle();
        summaryText = getSummary();

        int layoutArray = a.getResourceId(R.styleable.GalleryPreference_galleryLayoutArray, 0);
        int titleArray = a.getResourceId(R.styleable.GalleryPreference_galleryTitleArray, 0);
        int summaryArray = a.getResourceId(R.styleable.GalleryPreference_gallerySummaryArray, 0);
        a.recycle();

        if (layoutArray != 0) {
            // Each array entry becomes a layout resource id, or 0 for an entry that is not a
            // resource.
            TypedArray layoutResIds = context.getResources().obtainTypedArray(layoutArray);
            int length = layoutResIds.length();
            this.layoutResIds = new int[length];
            for (int i = 0; i < length; i++) {
                this.layoutResIds[i] = layoutResIds.getResourceId(i, 0);
            }
            layoutResIds.recycle();
        } else {
            this.layoutResIds = null;
        }
        titles = titleArray == 0 ? null : context.getResources().getStringArray(titleArray);
        summaries = summaryArray == 0 ? null : context.getResources().getStringArray(summaryArray);
    }

    @Override
    public final void setSummary(CharSequence summary) {
        // Cached because the first bind replaces externalSummary with the layout's view and then
        // applies this text.
        summaryText = summary;
        if (externalSummary == null) {
            // Before the first bind there is no layout view, so a detached TextView takes the
            // call.
            externalSummary = new TextView(context);
        }
        // Null or empty text hides the view.
        externalSummary.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        externalSummary.setText(summary);
    }

    @Override
    public final void setTitle(CharSequence title) {
        titleText = title;
        if (externalTitle == null) {
            externalTitle = new TextView(context);
        }
        externalTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        externalTitle.setText(title);
    }

    @Override
    public final boolean canSelect() {
        // Selection is always off, whatever touchAnimationEnable holds.
        return false;
    }

    @Override
    public final boolean isCardEnable() {
        return cardEnabled;
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        View galleryContent;
        // Views are built only on the first bind; later binds keep the existing pager, indicator
        // and texts.
        if (layoutRoot != null) {
            return;
        }
        layoutRoot = (LinearLayout) holder.findViewById(R.id.miuix_gallery_preference_layout_root);
        externalTitle = (TextView) holder.findViewById(R.id.miuix_gallery_preference_external_title);
        externalSummary = (TextView) holder.findViewById(R.id.miuix_gallery_preference_external_summary);
        if (externalSummary != null) {
            externalSummary.addOnLayoutChangeListener(new androidx.camera.view.j_2(externalSummary, 1));
        }
        if (layoutResIds != null) {
            // The pager is inserted at index 0 so it sits above the title and summary; orientation
            // 0 is horizontal.
            viewPager = new ViewPager2(context);
            viewPager.setAdapter(new GalleryAdapter(this));
            viewPager.setOrientation(0);
            // The accessibility callback (mode 0) exists only when accessibility is enabled; the
            // page-change callback (mode 1) is registered once.
            if (accessibilityEnable) {
                accessibilityPageListener = new GalleryPageCallback(this, 0);
                viewPager.registerOnPageChangeCallback(accessibilityPageListener);
            }
            layoutRoot.addView(viewPager, 0);
            galleryContent = null;

            pageIndicator = new PageIndicator(context);
            // The indicator gets one dot per adapter item.
            pageIndicator.setIndicatorCount(viewPager.getAdapter().getItemCount());
            pageIndicator.setOnPageChangeListener(new GalleryPageIndicatorListener(this));
            if (pageChangeListener == null) {
                pageChangeListener = new GalleryPageCallback(this, 1);
                viewPager.registerOnPageChangeCallback(pageChangeListener);
            }
            layoutRoot.addView(pageIndicator);
        } else {
            if (galleryLayoutRes != 0) {
                // The layout is inflated without attaching and then inserted at index 0; when
                // galleryLayoutRes is 0, nothing is added.
                galleryContent = inflater.inflate(galleryLayoutRes, layoutRoot, false);
                layoutRoot.addView(galleryContent, 0);
            } else {
                galleryContent = null;
            }
        }

        if (TextUtils.isEmpty(titleText)) {
            externalTitle.setVisibility(View.GONE);
        } else {
            externalTitle.setText(titleText);
        }

        if (TextUtils.isEmpty(summaryText)) {
            externalSummary.setVisibility(View.GONE);
        } else {
            externalSummary.setText(summaryText);
        }

        // With no summaries array and no title or summary, the indicator gets a 4dp top margin,
        // for example 12px at density 3. This happens only in pager mode, and only when its params
        // are LinearLayout params.
        if (summaries == null && TextUtils.isEmpty(titleText) && TextUtils.isEmpty(summaryText)) {
            View pageIndicatorView = this.pageIndicator;
            if (pageIndicatorView != null) {
                int marginTop = DimenUtils.dpToPx(context, 4);
                ViewGroup.LayoutParams layoutParams = pageIndicatorView.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).setMargins(0, marginTop, 0, 0);
                    pageIndicatorView.setLayoutParams(layoutParams);
                }
            }
        }

        // The combined description is set up only when the title is visible.
        if (accessibilityEnable && externalTitle.getVisibility() == View.VISIBLE) {
            layoutRoot.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            externalTitle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            externalSummary.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Title and summary are read out together on the root layout
            StringBuilder builder = new StringBuilder();
            if (externalTitle != null) {
                CharSequence text = externalTitle.getText();
                if (!TextUtils.isEmpty(text)) {
                    builder.append(text);
                }
            }
            if (externalSummary != null) {
                CharSequence text = externalSummary.getText();
                if (!TextUtils.isEmpty(text)) {
                    if (builder.length() > 0) {
                        builder.append(" ");
                    }
                    builder.append(text);
                }
            }
            // For title "Theme" and summary "Dark", the text is "Theme Dark"; either part may be
            // missing, and then no space is added.
            accessibilityText = builder.toString();
            if (galleryContent != null) {
                // Child views are hidden from accessibility so the delegate on the root speaks for
                // the whole row.
                galleryContent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            if (pageIndicator != null) {
                pageIndicator.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            ViewCompat.setAccessibilityDelegate(layoutRoot, new GalleryAccessibilityDelegate(this));
        }
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Each callback is nulled after removal, so a second detach does not unregister it again.
        if (viewPager != null && accessibilityPageListener != null) {
            viewPager.unregisterOnPageChangeCallback(accessibilityPageListener);
            accessibilityPageListener = null;
        }
        if (viewPager != null && pageChangeListener != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
            pageChangeListener = null;
        }
    }
}
