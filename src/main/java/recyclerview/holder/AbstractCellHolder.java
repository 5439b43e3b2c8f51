/*
 * A RecyclerView holder base that shows a cell only when its item is non-null and accepted by the
 * subclass, and otherwise collapses it. The constructor saves the margins the layout was inflated
 * with, so applyVisibility can restore them after a collapse has zeroed height and margins.
 */
package recyclerview.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractCellHolder extends RecyclerView.ViewHolder {
    public Object data;
    public int position = -1;
    public int topMargin = 0;
    public int bottomMargin = 0;
    public Context context;

    public AbstractCellHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // The cast assumes RecyclerView.LayoutParams; a view without params keeps both saved
        // margins at 0.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) (this.itemView == null ? null : this.itemView.getLayoutParams());
        if (lp != null) {
            topMargin = lp.topMargin;
            bottomMargin = lp.bottomMargin;
        }
    }

    public abstract void onBind(int position, Object item);

    public void bind(int position, Object item) {
        // data is stored even when the item is rejected, so it always holds the last item passed
        // to bind.
        this.data = item;
        if (item != null && accepts(item)) {
            // Nothing here resets visibility before onBind, so a reused holder that was collapsed
            // stays collapsed unless the subclass calls applyVisibility(View.VISIBLE).
            onBind(position, item);
        } else {
            onBindHidden(position);
        }
    }

    public abstract boolean accepts(Object item);

    public void onBindHidden(int position) {
        applyVisibility(View.GONE);
    }

    public final void applyVisibility(int vis) {
        if (itemView != null) {
            itemView.setVisibility(vis);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (lp != null) {
                // A collapse zeroes height and margins. Any other value, INVISIBLE included,
                // restores wrap-content height and the saved margins, so a fixed layout height is
                // not kept.
                if (vis == View.GONE) {
                    lp.height = 0;
                    lp.topMargin = 0;
                    lp.bottomMargin = 0;
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.topMargin = topMargin;
                    lp.bottomMargin = bottomMargin;
                }
                itemView.setLayoutParams(lp);
            }
        }
    }
}
