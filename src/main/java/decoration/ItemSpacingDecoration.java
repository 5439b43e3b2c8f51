package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.globalminusscreen.R;

/**
 * Vertical spacing between the items of a list (the screen-time detail pages, AbsDetailFragment):
 * each item after the first sits one spacing below the previous one. The list's own value is shown
 * nowhere, so the spacing is the cards' item spacing (R.dimen.multi_card_item_spacing).
 */
public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(Context context) {
        spacing = context.getResources().getDimensionPixelSize(R.dimen.multi_card_item_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = spacing;
        }
    }
}
