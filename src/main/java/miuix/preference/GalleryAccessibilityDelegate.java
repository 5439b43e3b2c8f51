/*
 * Presents a gallery preference to accessibility services as one adjustable control, whose scroll
 * forward and backward actions page the preference's ViewPager2. onInitializeAccessibilityNodeInfo
 * reports the node as a SeekBar while the page indicator is visible, uses the preference's
 * accessibility text as its description, and advertises scroll and set-progress actions.
 * performAccessibilityAction moves one page per action with a smooth scroll. It does nothing past
 * the first or last page.
 */
package miuix.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager2.widget.ViewPager2;

public final class GalleryAccessibilityDelegate extends androidx.core.view.AccessibilityDelegateCompat {
    public final GalleryPreference preference;

    public GalleryAccessibilityDelegate(GalleryPreference galleryPreference) {
        this.preference = galleryPreference;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, androidx.core.view.accessibility.AccessibilityNodeInfoCompat nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
        View view2 = this.preference.pageIndicator;
        // 0 is View.VISIBLE; with no indicator, or a hidden one, the node keeps the class name the
        // superclass gave it.
        if (view2 != null && view2.getVisibility() == 0) {
            nodeInfoCompat.setClassName(SeekBar.class.getName());
            // The role description extra is set to the single character U+200B in place of any
            // role derived from the class name.
            nodeInfoCompat.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", "\u200b");
        }
        nodeInfoCompat.setContentDescription(this.preference.accessibilityText);
        // 4096 and 8192 are AccessibilityNodeInfo's scroll forward and scroll backward action ids,
        // added here without labels.
        nodeInfoCompat.addAction(new androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat(4096, (String) null));
        nodeInfoCompat.addAction(new androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat(8192, (String) null));
        nodeInfoCompat.addAction(androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // The superclass gets the first chance; only actions it does not handle reach the paging
        // code.
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        // Any action other than the two scroll ids returns false, so it counts as unhandled.
        if (i != 8192) {
            if (i != 4096) {
                return false;
            }
            if (this.preference.viewPager != null && this.preference.viewPager.getAdapter() != null) {
                int itemCount = this.preference.viewPager.getAdapter().getItemCount();
                // Forward moves only below the last page: with 3 items, page 1 goes to page 2,
                // while page 2 stays put; true is returned either way, so the action is consumed
                // at the end as well.
                if (itemCount > 0 && this.preference.viewPager.getCurrentItem() < itemCount - 1) {
                    ViewPager2 originalViewPager2 = this.preference.viewPager;
                    originalViewPager2.setCurrentItem(originalViewPager2.getCurrentItem() + 1, true);
                }
            }
            return true;
        }
        // Backward stops at page 0, and also returns true when no move happens.
        if (this.preference.viewPager != null && this.preference.viewPager.getCurrentItem() > 0) {
            ViewPager2 originalViewPager22 = this.preference.viewPager;
            originalViewPager22.setCurrentItem(originalViewPager22.getCurrentItem() - 1, true);
            return true;
        }
        return true;
    }
}
