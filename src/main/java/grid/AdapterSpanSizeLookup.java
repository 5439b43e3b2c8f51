package grid;

import androidx.recyclerview.widget.GridLayoutManager;

import ui.adapter.BaseAdapter2;

/**
 * Span sizes for a BaseAdapter2 in a grid: its fixed rows (empty 1365, header 273, footer 819,
 * load-more 546, the types BaseAdapter2 also lays out full-span in staggered grids) take the whole
 * row, every other item one span.
 */
public final class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final BaseAdapter2 adapter;
    public final GridLayoutManager layoutManager;
    public final int type;

    public AdapterSpanSizeLookup(BaseAdapter2 adapter, GridLayoutManager layoutManager, int type) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.type = type;
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 1365 || viewType == 273 || viewType == 819 || viewType == 546) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
