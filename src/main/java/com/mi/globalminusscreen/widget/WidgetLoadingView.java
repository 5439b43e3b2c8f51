/*
 * A placeholder image card that stands in for a widget while it loads. It reads the widget's
 * ItemInfo from the view tag. onAdd chooses between a plain background colour on the special
 * layout and a picture chosen by item type and grid span. The rest of the card interface is
 * stubbed with constant values or empty bodies, so this view reports no id, preview, edit target
 * or event.
 */
package com.mi.globalminusscreen.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utils.aiassistant.AssistAiOptionsUtil;
import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;
import app.util4.Logger2;

import app.widget.card.WidgetCard;
import app.widget.card.WidgetEvent;

import app.layout.ScreenDimens;

public class WidgetLoadingView extends AppCompatImageView implements WidgetCard {

    public WidgetLoadingView(@NonNull Context context) {
        super(context);
    }

    /**
     * Always 0, and setWidgetId ignores its argument, so this card has no id of its own.
     */
    @Override
    public int getWidgetId() {
        MethodRecorder.i(17315);
        MethodRecorder.o(17315);
        return 0;
    }

    @Override
    public int getWidgetType() {
        MethodRecorder.i(17314);
        MethodRecorder.o(17314);
        // A constant type, whatever the item is.
        return 10;
    }

    @Override
    public void setWidgetId(int i) {

    }

    @Override
    public final void onAdd() {
        MethodRecorder.i(17313);
        // Without an ItemInfo tag the call only logs and returns, so no background or image is
        // set.
        ItemInfo itemInfo = getItemInfo();
        if (itemInfo == null) {
            Logger2.error("WidgetLoadingView", "onAdd itemInfo == null");
            MethodRecorder.o(17313);
            return;
        }
        Logger2.debug("WidgetLoadingView", "onAdd : " + itemInfo);
        // The special layout takes priority over the item type. It sets only a background colour
        // and no image.
        if (DeviceUtils2.isSpecialLayout) {
            AssistAiOptionsUtil.ensureInitialized();
            setBackgroundColor(getResources().getColor(R.color.pa_card_default_bg_color, null));
        } else if (itemInfo.itemType == 4) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.pa_cell_padding_horz);
            setPadding(dimensionPixelSize, 0, dimensionPixelSize, getResources().getDimensionPixelSize(R.dimen.pa_cell_padding_vert));
            int backgroundResId = R.drawable.widget_loading_view_widget_bg;
            // Only the 2x2, 4x2 and 4x4 spans get a span-specific picture. Any other span, such as
            // 4x3, keeps the generic widget_bg drawable. Example: spanX 4, spanY 2 selects
            // art_0abd here and art_0aba in the else branch.
            if (itemInfo.spanX == 2 && itemInfo.spanY == 2) {
                backgroundResId = R.drawable.widget_loading_view_art_0abc;
            } else if (itemInfo.spanX == 4 && itemInfo.spanY == 2) {
                backgroundResId = R.drawable.widget_loading_view_art_0abd;
            } else if (itemInfo.spanX == 4 && itemInfo.spanY == 4) {
                backgroundResId = R.drawable.widget_loading_view_art_0abe;
            }
            setImageResource(backgroundResId);
        } else {
            int backgroundResId = R.drawable.widget_loading_view_widget_bg;
            if (itemInfo.spanX == 2 && itemInfo.spanY == 2) {
                backgroundResId = R.drawable.widget_loading_view_art_0ab9;
            } else if (itemInfo.spanX == 4 && itemInfo.spanY == 2) {
                backgroundResId = R.drawable.widget_loading_view_art_0aba;
            } else if (itemInfo.spanX == 4 && itemInfo.spanY == 4) {
                backgroundResId = R.drawable.widget_loading_view_art_0abb;
            }
            setImageResource(backgroundResId);
        }
        MethodRecorder.o(17313);
    }

    @Override
    public void setup(ViewGroup.LayoutParams layoutParams, ItemInfo itemInfo) {

    }

    @Override
    public void setSkipNextAutoLayoutAnimation(boolean z) {

    }

    public boolean getSkipNextAutoLayoutAnimation() {
        return false;
    }

    @Override
    public WidgetEvent getWidgetEvent() {
        return null;
    }

    @Override
    public ItemInfo getItemInfo() {
        MethodRecorder.i(17316);
        // A missing tag or a tag of another type yields null.
        Object tag = getTag();
        ItemInfo itemInfo = null;
        if (tag instanceof ItemInfo) {
            itemInfo = (ItemInfo) tag;
        }
        MethodRecorder.o(17316);
        return itemInfo;
    }

    @Override
    public float getClipRoundCornerRadius() {
        // Uses the shared screen corner radius rather than a per-item value.
        return ScreenDimens.getCornerRadiusValue();
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public Intent getEditIntent() {
        return null;
    }

    @Override
    public String getEditUri() {
        // Empty string rather than null, matching no edit target.
        return "";
    }
}
