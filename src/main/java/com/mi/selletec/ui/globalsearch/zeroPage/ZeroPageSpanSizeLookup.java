/*
 * Gives grid span sizes for the news adapter. View types listed in
 * ZeroPageNewsAdapter.specialViewTypes fill the whole row, while other types defer to the wrapped
 * lookup or take one column.
 */
package com.mi.selletec.ui.globalsearch.zeroPage;

import androidx.recyclerview.widget.GridLayoutManager;

import java.lang.ref.WeakReference;

public final class ZeroPageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * Held weakly so the lookup does not keep the adapter alive; once it is cleared, sizes come
     * only from the fallback.
     */
    public final WeakReference adapterRef;
    public final GridLayoutManager.SpanSizeLookup fallbackLookup;
    public final int spanCount;

    public ZeroPageSpanSizeLookup(ZeroPageNewsAdapter zeroPageNewsAdapter, int spanCount, GridLayoutManager.SpanSizeLookup fallbackLookup) {
        this.spanCount = spanCount;
        this.fallbackLookup = fallbackLookup;
        this.adapterRef = new WeakReference(zeroPageNewsAdapter);
    }

    @Override
    public int getSpanSize(int position) {
        ZeroPageNewsAdapter zeroPageNewsAdapter = (ZeroPageNewsAdapter) this.adapterRef.get();
        if (zeroPageNewsAdapter != null) {
            // Positions outside the adapter get a single column without the view type being
            // queried.
            if (position < 0 || position >= zeroPageNewsAdapter.getItemCount()) {
                return 1;
            }
            int itemViewType = zeroPageNewsAdapter.getItemViewType(position);
            if (!ZeroPageNewsAdapter.specialViewTypes.contains(itemViewType)) {
                GridLayoutManager.SpanSizeLookup fallback = this.fallbackLookup;
                if (fallback != null) {
                    return fallback.getSpanSize(position);
                }
                return 1;
            }
            // With spanCount 4, a special type occupies all 4 columns, while a normal item with no
            // fallback takes 1.
            return this.spanCount;
        }
        if (this.fallbackLookup != null) {
            return this.fallbackLookup.getSpanSize(position);
        }
        return 1;
    }
}
