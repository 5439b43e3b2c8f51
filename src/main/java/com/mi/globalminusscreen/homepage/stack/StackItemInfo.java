/*
 * Represents a stack of widgets that occupies one cell area and is identified by its stack id.
 * Children are added through addItemInfo, which wraps each view in a widget card and copies the
 * stack's id, source and cell position onto the child. notifyCellXYConfiguration brings the
 * children up to date after the stack moves. Equality, hashing and getWidgetId all rest on
 * stackId. One constructor takes layout values and can generate a new id; the other fills the
 * object from a database entity.
 */
package com.mi.globalminusscreen.homepage.stack;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.database.entity.WidgetInfoEntity;
import com.mi.globalminusscreen.homepage.cell.view.CellLayout;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.widget.RecorderUtils;

import app.widget.stack.StackUtils;

import app.util4.Logger2;

public class StackItemInfo extends ItemInfo {

    public final String tag = "StackItemInfo";
    /**
     * Children in insertion order. The copy-on-write list lets callers iterate over a snapshot
     * while items are added, and it accepts the same item twice.
     */
    public final CopyOnWriteArrayList<ItemInfo> itemInfos = new CopyOnWriteArrayList();

    public StackItemInfo(int cellX, int cellY, int spanX, int spanY, int stackId, int stackSource) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.spanX = spanX;
        this.spanY = spanY;
        this.itemType = 4;
        this.shouldWrap = true;
        int newStackId = stackId;
        // -1 asks for a fresh id. For example, a uid of 3 with the counter at 4 gives 3 * 1000 + 5 =
        // 3005. Ids from different uids stay apart only while the counter stays below 1000.
        if (newStackId == -1) {
            // Generate a new id from the persisted factor and a running counter.
            AtomicInteger counter = StackUtils.stackIdFactor;
            MethodRecorder.i(17390);
            int base = StackUtils.uid * 1000;
            int factor = counter.incrementAndGet();
            newStackId = factor + base;
            // The new counter value is stored under key_stack_id_factor after each increment.
            PrefHelpers.putInt("key_stack_id_factor", factor);
            MethodRecorder.o(17390);
        }
        this.stackId = newStackId;
        this.stackSource = stackSource;
        this.status = 1;
    }

    public final View addItemInfo(View view, ItemInfo itemInfo) {
        MethodRecorder.i(17407);
        // A null view or item adds nothing and returns null, so callers must check the result
        // before placing it.
        if (view == null || itemInfo == null) {
            Logger2.info(this.tag, "StackItemInfo.addItemInfo: view or itemInfo is null");
            MethodRecorder.o(17407);
            return null;
        }
        View wrappedView = StackHostView.wrapInWidgetCard(view, itemInfo);
        wrappedView.setTag(itemInfo);
        wrappedView.setPadding(0, 0, 0, 0);
        wrappedView.setLayoutParams(new CellLayout.LayoutParams(-1, -1));
        // The child takes the stack's source, id and cell, but not its span.
        itemInfo.stackSource = this.stackSource;
        itemInfo.stackId = this.stackId;
        itemInfo.cellX = this.cellX;
        itemInfo.cellY = this.cellY;
        this.itemInfos.add(itemInfo);
        MethodRecorder.o(17407);
        return wrappedView;
    }

    public final List<ItemInfo> getItemInfos() {
        MethodRecorder.i(17409);
        // Returns the live list itself, so changes made through it change the stack.
        CopyOnWriteArrayList<ItemInfo> infos = this.itemInfos;
        MethodRecorder.o(17409);
        return infos;
    }

    /**
     * Hands the stack's cell position on to every child, as addItemInfo does for a new one, after
     * the stack has moved.
     */
    public final void notifyCellXYConfiguration() {
        // Iterates over a snapshot, so a child added during the loop keeps its old cell.
        for (ItemInfo itemInfo : this.itemInfos) {
            itemInfo.cellX = this.cellX;
            itemInfo.cellY = this.cellY;
        }
    }

    @Override // com.mi.globalminusscreen.widget.entity.ItemInfo
    public final int getWidgetId() {
        MethodRecorder.i(17410);
        // A stack reports its stack id wherever a widget id is expected.
        int widgetId = this.stackId;
        MethodRecorder.o(17410);
        return widgetId;
    }

    public StackItemInfo(Context context, WidgetInfoEntity widgetInfoEntity) {
        this.shouldWrap = true;
        // Unlike the other constructor, this one never generates a stack id; it leaves the fields
        // to loadFromDB.
        loadFromDB(context, widgetInfoEntity);
    }

    @Override // com.mi.globalminusscreen.widget.entity.ItemInfo
    public final boolean equals(Object obj) {
        MethodRecorder.i(17411);
        if (this == obj) {
            MethodRecorder.o(17411);
            return true;
        }
        if (!(obj instanceof StackItemInfo)) {
            MethodRecorder.o(17411);
            return false;
        }
        // Only stackId decides equality. Two stacks with stack id 3005 are equal even at different
        // cells, and a plain ItemInfo never equals a stack.
        boolean equals = Integer.valueOf(this.stackId).equals(Integer.valueOf(((StackItemInfo) obj).stackId));
        MethodRecorder.o(17411);
        return equals;
    }

    @Override // com.mi.globalminusscreen.widget.entity.ItemInfo
    public final int hashCode() {
        MethodRecorder.i(17412);
        // Hashes the same single field that equals compares, which keeps the two consistent for
        // hash-based collections.
        int hash = Objects.hash(Integer.valueOf(this.stackId));
        MethodRecorder.o(17412);
        return hash;
    }

    @Override
    public final String toString() {
        // Lists the stack's own fields only; its children are not printed.
        String str = RecorderUtils.newRecordedBuilder(17414, "StackItemInfo{id=").append(this.id).append(", stackId=").append(this.stackId).append(", cellX=").append(this.cellX).append(", cellY=").append(this.cellY).append(", spanX=").append(this.spanX).append(", spanY=").append(this.spanY).append(", itemType=").append(this.itemType).append(", status=").append(this.status).append(", addSource=").append(this.addSource).append(", defaultSource=").append(this.defaultSource).append(", addWay=").append(this.addWay).append('}').toString();
        MethodRecorder.o(17414);
        return str;
    }
}
