/*
 * Marks a tab's accessibility node as selected when the tab's position matches the owner's current
 * page. Kind 0 asks the owner's ViewPager and falls back to its ViewPager2. Kind 1 compares the
 * position against the owner's l field.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Kinds 0 and 1 treat owner as a SlidingTabLayout, and the cast throws if owner is a different
 * type.
 */
public final class TabAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int kind;
    public final Object owner;
    public final int position;

    public TabAccessibilityDelegate(Object owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // Any kind other than 0 or 1 skips even the super call, so the node gets no default
        // initialization.
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                SlidingTabLayout slidingTabLayout = (SlidingTabLayout) this.owner;
                ViewPager viewPager = slidingTabLayout.h;
                boolean z = false;
                // The ViewPager is preferred; the ViewPager2 is consulted only when h is null, and
                // with neither pager set the tab reads as not selected.
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == this.position) {
                        z = true;
                    }
                } else {
                    ViewPager2 viewPager2 = slidingTabLayout.i;
                    if (viewPager2 != null && viewPager2.getCurrentItem() == this.position) {
                        z = true;
                    }
                }
                accessibilityNodeInfo.setSelected(z);
                break;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setSelected(this.position == ((SlidingTabLayout) this.owner).l);
                break;
        }
    }
}
