/*
 * Shows an item whose triangle and label views are moved relative to an icon card after normal
 * relative layout. The three children are looked up once after inflation and kept in public
 * fields. Layout adjusts positions only when all three were found.
 */
package miui.branch.zeroPage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import miui.utils.DarkModeUtils;

import miui.browser.branch.R;

public class RecAppItemLayout extends RelativeLayout {

    public View iconCard;
    public View quickLabel;
    public View quickLabelTriangle;

    public RecAppItemLayout(Context context) {
        this(context, null);
    }

    public RecAppItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecAppItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Any id missing from the inflated layout leaves its field null, and onLayout then skips
        // the adjustment.
        iconCard = findViewById(R.id.item_icon_card);
        quickLabel = findViewById(R.id.item_quick_label);
        quickLabelTriangle = findViewById(R.id.item_quick_label_triangle);
    }

    // Places the triangle just left of the icon card, below the quick label, and shifts the label next to it.
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (iconCard != null) {
            int cardLeft = iconCard.getLeft();
            if (quickLabelTriangle != null && quickLabel != null) {
                // The triangle overlaps the card by the 1 dp offset; for example, card left 100,
                // triangle width 12 and 1 dp as 3 px give startPos 91.
                int startPos = (cardLeft - quickLabelTriangle.getWidth()) + DarkModeUtils.dpToPx(1.0f, getContext());
                quickLabelTriangle.layout(startPos, quickLabel.getTop() + quickLabel.getHeight(), quickLabelTriangle.getWidth() + startPos, (quickLabel.getTop() + quickLabel.getHeight()) + quickLabelTriangle.getHeight());
                int triLeft = startPos + 1;
                // The label keeps its top and size and moves horizontally to one pixel right of
                // the triangle's start.
                quickLabel.layout(triLeft, quickLabel.getTop(), quickLabel.getWidth() + triLeft, quickLabel.getTop() + quickLabel.getHeight());
            }
        }
    }
}
