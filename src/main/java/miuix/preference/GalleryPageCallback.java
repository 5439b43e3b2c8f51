package miuix.preference;

import androidx.viewpager2.widget.ViewPager2;

public final class GalleryPageCallback extends ViewPager2.OnPageChangeCallback {
    public final GalleryPreference preference;

    // Scroll progress: keeps the page indicator in step with the pager.
    @Override
    public void onPageScrolled(int i, float f, int i3) {
        switch (this.type) {
            case 1:
                this.preference.pageIndicator.setCurrentPosition(i);
                this.preference.pageIndicator.setCurrentPositionOffset(f);
                return;
            default:
                return;
        }
    }

    // Page selected: rebuilds the accessibility text and announces it.
    @Override
    public void onPageSelected(int i) {
        switch (this.type) {
            case 0:
                // Title and summary are bounds-checked separately. A page with no title gets
                // text built from its summary alone. The text is announced only while the
                // root holds accessibility focus.
                this.preference.accessibilityText = "";
                if (this.preference.titles != null && i >= 0 && i < this.preference.titles.length) {
                    this.preference.accessibilityText = (String) this.preference.titles[i];
                }
                if (this.preference.summaries != null && i >= 0 && i < this.preference.summaries.length) {
                    this.preference.accessibilityText += ("".equals(this.preference.accessibilityText) ? "" : " ") + this.preference.summaries[i];
                }
                if (this.preference.layoutRoot.isAccessibilityFocused()) {
                    this.preference.layoutRoot.announceForAccessibility(this.preference.accessibilityText);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final int type;

    /**
     * Type 0 reacts only to page selection and type 1 only to scroll progress. Any other type
     * ignores both.
     */
    public GalleryPageCallback(GalleryPreference galleryPreference, int i) {
        this.type = i;
        this.preference = galleryPreference;
    }
}
