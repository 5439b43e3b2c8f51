/*
 * Moves the gallery preference's ViewPager2 to whatever page the indicator reports, using
 * setCurrentItem's default smooth scroll; the pager must be non-null.
 */
package miuix.preference;

import miuix.miuixbasewidget.widget.PageIndicator;

public final class GalleryPageIndicatorListener implements PageIndicator.OnPageChangeListener {
    public final GalleryPreference preference;

    public GalleryPageIndicatorListener(GalleryPreference galleryPreference) {
        this.preference = galleryPreference;
    }

    @Override // miuix.miuixbasewidget.widget.PageIndicator.OnPageChangeListener
    public final void onPageSelected(int i) {
        this.preference.viewPager.setCurrentItem(i);
    }
}
