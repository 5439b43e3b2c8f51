/*
 * Tags each adapter position with its place in a run of equal group types, so that
 * CardGroupDecoration can draw one rounded background per run. Subclasses supply getGroupType, and
 * updateGroupPositions fills positionTypes from it; the decoration reads that array while spacing
 * and drawing items, so it needs refilling when the data changes. Attaching stores the
 * RecyclerView, reads the card radius and add-animation duration, and registers dataObserver;
 * detaching unregisters it and clears the stored view.
 */
package app.cardgroup;

import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.MultiAdapterDataObserver;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.recyclerview.card.R;

/**
 * 卡片列表的Adapter基类，记录每个位置在分组中的类型，供CardGroupDecoration绘制分组背景。
 */
@SuppressWarnings({"unused", "WeakerAccess", "unchecked"})
public abstract class CardGroupAdapter extends RecyclerView.Adapter {
    public final int plainViewType = -1;
    public final int placeholderViewType = -1;
    /**
     * 返回分组后元素的类型，
     * 与getItemViewType类似，
     * 默认情况下该类型用于计算分组的位置。
     */
    public abstract int getGroupType(int position);

    /**
     * 存储当前分组的位置信息。
     * 有五种类型：
     * 0：不属于任何分组的View
     * 1：单独的View
     * 2：连续View中属于最上边的View
     * 3：连续View中不是最上或最下的View
     * 4：连续View中属于最下边的View
     */
    public final SparseIntArray positionTypes = new SparseIntArray(64);

    public CardGroupAdapter() {
        super();
        dataObserver = new MultiAdapterDataObserver(this, 3);
        MethodRecorder.i(2420);
        // Set in the constructor, before any observer is registered, because RecyclerView.Adapter
        // rejects stable-id changes once observers exist.
        setHasStableIds(false);
        MethodRecorder.o(2420);
    }

    public boolean enabled = true;
    public final MultiAdapterDataObserver dataObserver;

    public final boolean isCardDecorationActive() {
        // Needs onAttachedToRecyclerView to have run first. Only the first item decoration is
        // checked, and it counts only in a single-column layout.
        if (recyclerView.getItemDecorationCount() > 0) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(0);
            return decoration instanceof CardGroupDecoration &&
                    CardGroupDecoration.isSingleColumnLayout(recyclerView.getLayoutManager());
        } else {
            return false;
        }
    }

    /**
     * 更新分组的位置信息。
     */
    public final void updateGroupPositions() {
        // Starting from Integer.MIN_VALUE makes a first item of any other type open a group, and
        // items whose own type is MIN_VALUE are marked 0. Example: types A,A,B,C,C,C give 2,3; B
        // marks 2 and turns the 3 into 4; C turns B's 2 into 1; the tail fix turns the last 3 into
        // 4, so the result is 2,4,1,2,3,4.
        int type = Integer.MIN_VALUE;
        for (int position = 0; position < getItemCount(); position++) {
            int nextType = getGroupType(position);
            if (nextType != type) {
                positionTypes.put(position, 2);
                if (position >= 1) {
                    if (positionTypes.get(position - 1) == 2) {
                        positionTypes.put(position - 1, 1);
                    } else if (positionTypes.get(position - 1) == 3) {
                        positionTypes.put(position - 1, 4);
                    }
                }
            } else {
                positionTypes.put(position, 3);
            }
            if (nextType == Integer.MIN_VALUE) {
                positionTypes.put(position, 0);
            }
            type = nextType;
        }
        // The loop closes a run only when the next run starts, so the last run is closed here.
        // With zero items, key -1 reads as 0 and nothing changes.
        if (positionTypes.get(getItemCount() - 1) == 2) {
            positionTypes.put(getItemCount() - 1, 1);
        } else if (positionTypes.get(getItemCount() - 1) == 3) {
            positionTypes.put(getItemCount() - 1, 4);
        }
    }

    public RecyclerView recyclerView;
    public float cardRadius;
    public long animationDuration;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        cardRadius = recyclerView.getContext().getResources().
                getDimensionPixelSize(R.dimen.miuix_recyclerview_card_group_radius);
        registerAdapterDataObserver(dataObserver);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Keeps its previous value (0 at first) when the RecyclerView has no item animator.
            animationDuration = itemAnimator.getAddDuration();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(dataObserver);
        this.recyclerView = null;
    }

}
