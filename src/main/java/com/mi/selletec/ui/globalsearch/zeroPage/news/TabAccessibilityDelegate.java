package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import dropdown.DoubleLineSpinnerAdapter;

import miuix.appcompat.widget.SpinnerPopup;

/**
 * Kinds 0 and 1 treat owner as a SlidingTabLayout. Any other kind treats it as a SpinnerPopup, and
 * the cast throws if owner is a different type.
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
        switch (this.kind) {
            case 0:
                // The base info is filled first so the selection flag set below overrides it.
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                SlidingTabLayout slidingTabLayout = (SlidingTabLayout) this.owner;
                // The ViewPager field wins. The ViewPager2 field is checked only when it is null,
                // and with neither the tab reports unselected.
                ViewPager viewPager = slidingTabLayout.h;
                boolean z = false;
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
            default:
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                CheckedTextView checkedTextView = (CheckedTextView) view.findViewById(android.R.id.title);
                CheckedTextView checkedTextView2 = (CheckedTextView) view.findViewById(android.R.id.summary);
                // Any of these three views may be absent, and each is null-checked before use.
                AppCompatRadioButton appCompatRadioButton = (AppCompatRadioButton) view.findViewById(android.R.id.checkbox);
                // Announced as a radio button so screen readers speak its checked state.
                accessibilityNodeInfo.setClassName(RadioButton.class.getName());
                accessibilityNodeInfo.setClickable(true);
                accessibilityNodeInfo.setCheckable(true);
                // An activated radio button is the current choice. It is reported checked and
                // non-clickable, and its click action is removed.
                if (appCompatRadioButton == null || !appCompatRadioButton.isActivated()) {
                    accessibilityNodeInfo.setChecked(false);
                } else {
                    accessibilityNodeInfo.setClickable(false);
                    accessibilityNodeInfo.setChecked(true);
                    accessibilityNodeInfo.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
                String string = checkedTextView != null ? checkedTextView.getText().toString() : null;
                String string2 = checkedTextView2 != null ? checkedTextView2.getText().toString() : null;
                if (!TextUtils.isEmpty(string) || !TextUtils.isEmpty(string2)) {
                    accessibilityNodeInfo.setContentDescription(string + " " + string2);
                }
                SpinnerPopup popup = (SpinnerPopup) this.owner;
                ArrayAdapter arrayAdapter = (ArrayAdapter) popup.adapter;
                // With iconsAsDescription set, the item's text at this position replaces the title
                // and summary description.
                if ((arrayAdapter instanceof DoubleLineSpinnerAdapter) && ((DoubleLineSpinnerAdapter) arrayAdapter).iconsAsDescription) {
                    accessibilityNodeInfo.setContentDescription(arrayAdapter.getItem(this.position).toString());
                }
                ArrayAdapter arrayAdapter2 = (ArrayAdapter) popup.adapter;
                break;
        }
    }
}
