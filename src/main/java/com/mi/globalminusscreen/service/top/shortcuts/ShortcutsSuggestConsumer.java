/*
 * Places suggested FunctionLaunch items into a shared list of shortcut slots. Recent and most-used
 * entries first pass through ShortCutsManager.resolvePackage, each with its own list and tag. Any
 * other entry that is already in the slots is skipped. An entry then fills the slot at its index
 * only if that slot is null or a placeholder and ShortCutsManager.invalidFilter returns false for
 * it. When it fills the slot, its package name is appended to packageNames.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.util4.Logger2;

public final class ShortcutsSuggestConsumer implements Consumer {

    public final ShortCutsManager owner;
    public final ArrayList packageNames;
    public final ArrayList slots;
    public final ArrayList recentUsedList;
    public final ArrayList recentMostUsedList;

    public ShortcutsSuggestConsumer(ShortCutsManager owner, ArrayList packageNames, ArrayList recentUsedList, ArrayList recentMostUsedList, ArrayList slots) {
        this.owner = owner;
        this.packageNames = packageNames;
        this.recentUsedList = recentUsedList;
        this.recentMostUsedList = recentMostUsedList;
        this.slots = slots;
    }

    @Override
    public void accept(Object value) {
        FunctionLaunch functionLaunch = (FunctionLaunch) value;
        owner.getClass();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("ShortCutsItem", "suggestList > functionLaunch = " + functionLaunch);
        }
        if (functionLaunch != null) {
            if (functionLaunch.isRecentUsed()) {
                ShortCutsManager.resolvePackage(functionLaunch, this.packageNames, this.recentUsedList, "shortcuts_recent");
            } else if (functionLaunch.isRecentUsedMost()) {
                ShortCutsManager.resolvePackage(functionLaunch, this.packageNames, this.recentMostUsedList, "shortcuts_time");
            } else {
                // Only plain entries get this duplicate check. Recent and most-used entries go on
                // to slot placement even when they equal an item already in the slots.
                if (this.slots.contains(functionLaunch))
                    return;
            }
            // An index at or past the slot count places nothing. For example, with 4 slots an
            // index of 4 is ignored.
            if (functionLaunch.getIndex() < this.slots.size()) {
                FunctionLaunch placeHolder = (FunctionLaunch) this.slots.get(functionLaunch.getIndex());
                if (placeHolder == null || placeHolder.isPlaceHolder()) {
                    if (!ShortCutsManager.invalidFilter.test(functionLaunch)) {
                        this.slots.set(functionLaunch.getIndex(), functionLaunch);
                        this.packageNames.add(functionLaunch.getPackageName());
                    }
                }
            }
        }
    }
}
