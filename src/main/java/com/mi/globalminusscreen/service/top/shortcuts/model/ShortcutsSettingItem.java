/*
 * Models one row of the shortcuts settings list as an item type, a display title and an optional
 * FunctionLaunch, and turns a ShortcutGroup into the rows that draw it. convertToItemList filters
 * the group's launches, then emits a title row, launch rows tagged by their position and a closing
 * divider. The static selection helpers do a linear equality scan over a selection list. equals
 * and hashCode both use type, title and launch, so items with the same three values compare equal.
 */
package com.mi.globalminusscreen.service.top.shortcuts.model;

import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.DIVIDER;
import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.GROUP_EMPTY_ITEM;
import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.GROUP_END_ITEM;
import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.GROUP_MID_ITEM;
import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.GROUP_START_ITEM;
import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.GROUP_TITLE;
import static com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItemType.GROUP_WHOLE_ITEM;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.top.shortcuts.FilterPredicate;
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsManager;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import app.util4.Logger2;

import app.common3.CommonUtils;

public class ShortcutsSettingItem implements Serializable, MultiItemEntity {
    private static final long serialVersionUID = -8383565937162534334L;
    /**
     * Stays the empty string for items built with the one-argument constructor.
     */
    private String mTitle = "";

    /**
     * One of the ShortcutsSettingItemType values, returned through MultiItemEntity.getItemType.
     */
    private int mItemType;

    /**
     * Null for title, empty-item and divider rows; it is assigned only by the FunctionLaunch
     * constructor.
     */
    private FunctionLaunch mFunctionLaunch;

    public ShortcutsSettingItem(@ShortcutsSettingItemType int itemType) {
        mItemType = itemType;
    }

    public ShortcutsSettingItem(@ShortcutsSettingItemType int itemType, String title) {
        this(itemType);
        // The raw title goes through CommonUtils.getStringResource with the application instance,
        // and only the returned string is kept; both are logged.
        mTitle = CommonUtils.getStringResource(PAApplication.getInstance(), title);
        Logger2.log("ShortcutsSettingItem ", "title:" + title + "   mTitle:" + mTitle);
    }

    public ShortcutsSettingItem(@ShortcutsSettingItemType int itemType, FunctionLaunch functionLaunch) {
        // The launch's name becomes the raw title, so functionLaunch must be non-null or getName
        // throws a NullPointerException.
        this(itemType, functionLaunch.getName());
        mFunctionLaunch = functionLaunch;
    }


    /**
     * True only when launch is non-null and equals some entry of a non-null, non-empty selection;
     * the argument order is swapped on the way down to isFunctionSelected.
     */
    public static boolean matchesSelection(ArrayList<FunctionLaunch> selection, FunctionLaunch launch) {
        return isLaunchSelected(selection, launch);
    }

    public static List<ShortcutsSettingItem> convertToItemList(@NonNull ShortcutGroup group, ArrayList<FunctionLaunch> selectionList) {
        MethodRecorder.i(14585);
        TreeSet<FunctionLaunch> treeSet = group.getGroupSet();
        // Drop launches already in the selection list, then the filtered-out ones
        LinkedList<FunctionLaunch> launches = new LinkedList<>(treeSet);
        launches.removeIf(new FilterPredicate(selectionList, 1));
        launches.removeIf(ShortCutsManager.invalidFilter);
        List<ShortcutsSettingItem> mItemList = new LinkedList<>();
        // A group named shortcuts_category_latest_update with nothing left is dropped completely,
        // title and divider included; any other empty group still shows a title, one empty row and
        // a divider.
        if (launches.isEmpty() && TextUtils.equals(group.getName(), "shortcuts_category_latest_update")) {
            MethodRecorder.o(14585);
            return mItemList;
        }
        mItemList.add(new ShortcutsSettingItem(GROUP_TITLE, group.getName()));
        if (launches.isEmpty()) {
            mItemList.add(new ShortcutsSettingItem(GROUP_EMPTY_ITEM, ""));
        } else if (launches.size() == 1) {
            // A single launch gets one WHOLE row, giving TITLE, WHOLE, DIVIDER.
            mItemList.add(new ShortcutsSettingItem(GROUP_WHOLE_ITEM, launches.getFirst()));
        } else {
            // children counts the rows already emitted, so the first launch becomes START, the
            // last becomes END and the rest become MID. For three launches the list is TITLE,
            // START, MID, END, DIVIDER; for two it is TITLE, START, END, DIVIDER.
            int children = 0;
            for (FunctionLaunch launch : launches) {
                if (children == 0) {
                    mItemList.add(new ShortcutsSettingItem(GROUP_START_ITEM, launch));
                } else if (children == launches.size() - 1) {
                    mItemList.add(new ShortcutsSettingItem(GROUP_END_ITEM, launch));
                } else {
                    mItemList.add(new ShortcutsSettingItem(GROUP_MID_ITEM, launch));
                }
                children++;
            }
        }
        mItemList.add(new ShortcutsSettingItem(DIVIDER, ""));
        MethodRecorder.o(14585);
        return mItemList;
    }

    private static boolean isFunctionSelected(FunctionLaunch func, ArrayList<FunctionLaunch> selectList) {
        MethodRecorder.i(14586);
        if (func == null || selectList == null || selectList.isEmpty()) {
            MethodRecorder.o(14586);
            return false;
        }

        // Linear scan with Objects.equals, so the result depends on FunctionLaunch.equals and
        // stops at the first match.
        for (FunctionLaunch selected : selectList) {
            if (Objects.equals(selected, func)) {
                MethodRecorder.o(14586);
                return true;
            }
        }
        MethodRecorder.o(14586);
        return false;
    }

    private static boolean isLaunchSelected(ArrayList<FunctionLaunch> launches, FunctionLaunch func) {
        return isFunctionSelected(func, launches);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        MethodRecorder.i(14584);
        // Object.equals is identity, so the same instance is equal without comparing any fields.
        if (super.equals(obj)) {
            MethodRecorder.o(14584);
            return true;
        }

        if (!(obj instanceof ShortcutsSettingItem)) {
            MethodRecorder.o(14584);
            return false;
        }

        ShortcutsSettingItem item = (ShortcutsSettingItem) obj;
        if (item.getItemType() != this.getItemType()) {
            MethodRecorder.o(14584);
            return false;
        }
        if (!TextUtils.equals(item.getTitle(), this.getTitle())) {
            MethodRecorder.o(14584);
            return false;
        }
        // The same reference, including both being null, counts as equal; otherwise this item's
        // launch must be non-null and equal the other's.
        if (this.mFunctionLaunch == item.getFunc()) {
            MethodRecorder.o(14584);
            return true;
        } else {
            MethodRecorder.o(14584);
            return this.mFunctionLaunch != null && this.mFunctionLaunch.equals(item.getFunc());
        }
    }

    public FunctionLaunch getFunc() {
        MethodRecorder.i(14582);
        FunctionLaunch functionLaunch = mFunctionLaunch;
        MethodRecorder.o(14582);
        return functionLaunch;
    }

    @Override
    public int getItemType() {
        MethodRecorder.i(14580);
        int i = mItemType;
        MethodRecorder.o(14580);
        return i;
    }

    public String getTitle() {
        MethodRecorder.i(14581);
        String str = mTitle;
        MethodRecorder.o(14581);
        return str;
    }

    @Override
    public int hashCode() {
        MethodRecorder.i(14583);
        // Hashes the same three fields that equals compares, so equal items get equal hash codes.
        int hash = Objects.hash(mItemType, mTitle, mFunctionLaunch);
        MethodRecorder.o(14583);
        return hash;
    }

    /**
     * Changing the type changes both hashCode and equals, so an item should not be retyped while
     * it sits in a hash-based collection.
     */
    public void setItemType(int itemType) {
        MethodRecorder.i(14579);
        mItemType = itemType;
        MethodRecorder.o(14579);
    }
}
