/*
 * Accessibility delegate that customises node info for one of two view kinds, chosen by viewType.
 * For a shortcut setting row, the click action is relabelled as add or open depending on the
 * adapter's editing flag. For a picker view holder, labelled click and long-click actions are
 * added. The target and label fields are untyped and cast in each branch, so their runtime types
 * must match the viewType passed to the constructor.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import com.mi.globalminusscreen.R;

import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;

import picker.viewholder.PickerViewHolder;

public final class ShortcutsAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * 0 selects the shortcut setting row branch; any other value selects the picker branch.
     */
    public final int viewType;
    /**
     * For viewType 0 this must be a ShortcutsSettingItemAdapter and label a ShortcutsSettingItem;
     * otherwise a PickerViewHolder with a String label, or the casts in
     * onInitializeAccessibilityNodeInfo throw ClassCastException.
     */
    public final Object target;
    public final Serializable label;

    public ShortcutsAccessibilityDelegate(Object target, Serializable label, int viewType) {
        this.viewType = viewType;
        this.target = target;
        this.label = label;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        String str;
        switch (viewType) {
            case 0:
                MethodRecorder.i(14568);
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Removes action id 16 and clears the class name; the same id is added back below,
                // labelled according to whether the adapter is editing.
                info.removeAction(16);
                info.setClassName(null);
                info.setContentDescription(((ShortcutsSettingItem) label).getTitle());
                ShortcutsSettingItemAdapter shortcutsSettingItemAdapter = (ShortcutsSettingItemAdapter) target;
                // isEditing is read each time node info is built, so the announced action follows
                // the adapter's current mode.
                if (shortcutsSettingItemAdapter.isEditing) {
                    str = shortcutsSettingItemAdapter.getContext().getString(R.string.shortcuts_action_add);
                } else {
                    str = shortcutsSettingItemAdapter.getContext().getString(R.string.shortcuts_action_open);
                }
                AccessibilityNodeInfo.AccessibilityAction accessibilityAction =
                        new AccessibilityNodeInfo.AccessibilityAction(16, str);
                MethodRecorder.o(14568);
                info.addAction(accessibilityAction);
                return;
            default:
                MethodRecorder.i(16575);
                super.onInitializeAccessibilityNodeInfo(view, info);
                AccessibilityNodeInfo.AccessibilityAction accessibilityAction2 =
                        new AccessibilityNodeInfo.AccessibilityAction(
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
                                ((PickerViewHolder) target).context.getString(R.string.picker_click_action));
                info.addAction(accessibilityAction2);
                // The long-click description is the label itself, cast to String.
                AccessibilityNodeInfo.AccessibilityAction accessibilityAction3 =
                        new AccessibilityNodeInfo.AccessibilityAction(
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK.getId(), (String)
                                label);
                info.addAction(accessibilityAction3);
                MethodRecorder.o(16575);
                return;
        }
    }
}
