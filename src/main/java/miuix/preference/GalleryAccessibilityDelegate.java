package miuix.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.viewpager2.widget.OriginalViewPager2;

public final class GalleryAccessibilityDelegate extends androidx.core.view.b_2 {
    public final GalleryPreference preference;

    public GalleryAccessibilityDelegate(GalleryPreference galleryPreference) {
        this.preference = galleryPreference;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, q1.d_2 nodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoCompat);
        View view2 = this.preference.pageIndicator;
        if (view2 != null && view2.getVisibility() == 0) {
            nodeInfoCompat.l(SeekBar.class.getName());
            nodeInfoCompat.a.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", "\u200b");
        }
        nodeInfoCompat.o(this.preference.accessibilityText);
        nodeInfoCompat.b(new q1.c_2(4096, (String) null));
        nodeInfoCompat.b(new q1.c_2(8192, (String) null));
        nodeInfoCompat.b(q1.c_2.p);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        if (super.performAccessibilityAction(view, i, bundle)) {
            return true;
        }
        if (i != 4096) {
            if (i != 8192) {
                return false;
            }
            if (this.preference.viewPager != null && this.preference.viewPager.getAdapter() != null) {
                int itemCount = this.preference.viewPager.getAdapter().getItemCount();
                if (itemCount > 0 && this.preference.viewPager.getCurrentItem() < itemCount - 1) {
                    OriginalViewPager2 originalViewPager2 = this.preference.viewPager;
                    originalViewPager2.setCurrentItem(originalViewPager2.getCurrentItem() + 1, true);
                }
            }
            return true;
        }
        if (this.preference.viewPager != null && this.preference.viewPager.getCurrentItem() > 0) {
            OriginalViewPager2 originalViewPager22 = this.preference.viewPager;
            originalViewPager22.setCurrentItem(originalViewPager22.getCurrentItem() - 1, true);
            return true;
        }
        return true;
    }
}
