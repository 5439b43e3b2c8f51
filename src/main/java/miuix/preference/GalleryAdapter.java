/*
 * Supplies the pages of a gallery preference, one per layout resource id held by the preference.
 * onCreateViewHolder inflates a page frame and looks up its title and summary. onBindViewHolder
 * inflates the page's own layout into slot 0 of that frame and fills the title and summary from
 * the preference's parallel arrays where they cover the position. With accessibility enabled and a
 * visible title, it makes the preference's layout root the single accessible node and installs a
 * GalleryPageAccessibilityDelegate on it.
 */
package miuix.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class GalleryAdapter extends RecyclerView.Adapter {
    public final GalleryPreference preference;

    public GalleryAdapter(GalleryPreference galleryPreference) {
        this.preference = galleryPreference;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // The page count comes only from layoutResIds; titles and summaries may be shorter or
        // null.
        return this.preference.layoutResIds.length;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GalleryViewHolder galleryViewHolder = (GalleryViewHolder) viewHolder;
        ViewGroup viewGroup = (ViewGroup) galleryViewHolder.itemView;
        // A frame with three children still holds the layout from an earlier bind at index 0, so
        // that layout is removed before the new one is added; this keeps one page layout per
        // frame.
        if (viewGroup.getChildCount() == 3) {
            viewGroup.removeViewAt(0);
        }
        // Inflated without attaching, and then inserted at index 0 so it sits before the frame's
        // other children.
        View inflate = this.preference.inflater.inflate(this.preference.layoutResIds[i], (ViewGroup) galleryViewHolder.itemView, false);
        viewGroup.addView(inflate, 0);
        // Each array is bounds-checked on its own: with 3 layouts and 2 titles, page 2 hides its
        // title (8 is View.GONE).
        if (this.preference.titles != null && i < this.preference.titles.length) {
            CharSequence charSequence = this.preference.titles[i];
            galleryViewHolder.title.setVisibility(0);
            galleryViewHolder.title.setText(charSequence);
        } else {
            galleryViewHolder.title.setVisibility(8);
        }
        if (this.preference.summaries != null && i < this.preference.summaries.length) {
            galleryViewHolder.summary.setVisibility(0);
            galleryViewHolder.summary.setText(this.preference.summaries[i]);
        } else {
            galleryViewHolder.summary.setVisibility(8);
        }
        // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES and 2 is NO: the root becomes the spoken node and
        // its children, the page layout and the indicator are hidden from accessibility. A new
        // delegate is installed on every bind that reaches this point.
        if (this.preference.accessibilityEnable && galleryViewHolder.title.getVisibility() == 0) {
            this.preference.layoutRoot.setImportantForAccessibility(1);
            galleryViewHolder.title.setImportantForAccessibility(2);
            galleryViewHolder.summary.setImportantForAccessibility(2);
            if (inflate != null) {
                inflate.setImportantForAccessibility(2);
            }
            if (this.preference.pageIndicator != null) {
                this.preference.pageIndicator.setImportantForAccessibility(2);
            }
            ViewCompat.setAccessibilityDelegate(this.preference.layoutRoot, new GalleryPageAccessibilityDelegate(this));
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        GalleryViewHolder galleryViewHolder = new GalleryViewHolder(this.preference.inflater.inflate(R.layout.miuix_gallery_preference_viewpager_layout, viewGroup, false));
        galleryViewHolder.title = (TextView) galleryViewHolder.itemView.findViewById(R.id.miuix_gallery_preference_internal_title);
        galleryViewHolder.summary = (TextView) galleryViewHolder.itemView.findViewById(R.id.miuix_gallery_preference_internal_summary);
        TextView textView = galleryViewHolder.summary;
        if (textView != null) {
            textView.addOnLayoutChangeListener(new androidx.camera.view.j_2(textView, 1));
        }
        // When both arrays are null the title and summary start out hidden; each bind still sets
        // them per position.
        if (this.preference.titles == null && this.preference.summaries == null) {
            galleryViewHolder.title.setVisibility(8);
            galleryViewHolder.summary.setVisibility(8);
        }
        return galleryViewHolder;
    }
}
