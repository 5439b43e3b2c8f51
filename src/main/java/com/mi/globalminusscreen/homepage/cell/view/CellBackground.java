/*
 * Image view that acts as a widget card in the cell grid, reporting a fixed widget id of -1024 and
 * type 8 and no edit intent, event or preview. setup sizes it from the item's span when the layout
 * params leave a dimension unset. getItemInfo reads the item back from the view tag, so the tag
 * must hold that ItemInfo. On MIUI custom UI, frame changes go through AutoLayoutAnimationHelper,
 * while superSetFrame gives direct access to the plain View.setFrame. The animation rect and the
 * skip flag are plain state, read and written through the card interfaces.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.mi.globalminusscreen.widget.entity.ItemInfo;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.anim.AnimatedWidgetCard;
import app.anim.AutoLayoutAnimationHelper;
import app.widget.card.WidgetCard;
import app.widget.card.WidgetEvent;
import app.layout.ScreenDimens;
import app.util4.DeviceUtils2;

import miuix.animation.base.AnimConfig;

public class CellBackground extends AppCompatImageView implements AnimatedWidgetCard, WidgetCard {
    /**
     * Null until the first getAnimationRect call or until setAnimationRect assigns it.
     */
    public Rect animationRect;
    /**
     * Stored here and read back through getSkipNextAutoLayoutAnimation; this class does not act on
     * it itself.
     */
    public boolean skipNextAutoLayoutAnimation;

    @Override
    public float getClipRoundCornerRadius() {
        return ScreenDimens.getCornerRadiusValue();
    }

    @Override
    public AnimConfig getAnimConfig() {
        return null;
    }

    @Override
    public Rect getAnimationRect() {
        MethodRecorder.i(17665);
        // Snapshot of the frame at the first call; later layout moves do not update it unless
        // setAnimationRect replaces it.
        if (this.animationRect == null) {
            this.animationRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
        }
        Rect rect = this.animationRect;
        MethodRecorder.o(17665);
        return rect;
    }

    @Override
    public Intent getEditIntent() {
        return null;
    }

    @Override
    public String getEditUri() {
        return "";
    }

    @Override
    public ItemInfo getItemInfo() {
        MethodRecorder.i(17661);
        Object tag = getTag();
        ItemInfo itemInfo = null;
        // Returns null when the tag is unset or holds another type.
        if (tag instanceof ItemInfo) {
            itemInfo = (ItemInfo) tag;
        }
        MethodRecorder.o(17661);
        return itemInfo;
    }

    @Override
    public WidgetEvent getWidgetEvent() {
        return null;
    }

    @Override
    public int getWidgetId() {
        MethodRecorder.i(17660);
        MethodRecorder.o(17660);
        return -1024;
    }

    @Override
    public int getWidgetType() {
        MethodRecorder.i(17657);
        MethodRecorder.o(17657);
        return 8;
    }

    @Override
    public final boolean isEnableAutoLayoutAnimation() {
        MethodRecorder.i(17656);
        MethodRecorder.o(17656);
        return true;
    }

    public void setAnimConfig(AnimConfig animConfig) {
    }

    @Override
    public void setAnimationRect(Rect rect) {
        MethodRecorder.i(17664);
        this.animationRect = rect;
        MethodRecorder.o(17664);
    }

    @Override
    public final boolean setFrame(int i10, int i11, int i12, int i13) {
        MethodRecorder.i(17663);
        // Off MIUI custom UI the frame is applied at once through the plain View path; on it, the
        // helper receives this view and the new bounds.
        if (!DeviceUtils2.isMiuiCustomUi()) {
            boolean superSetFrame = superSetFrame(i10, i11, i12, i13);
            MethodRecorder.o(17663);
            return superSetFrame;
        }
        boolean frameAnimated = AutoLayoutAnimationHelper.setFrameAnimated(this, i10, i11, i12, i13);
        MethodRecorder.o(17663);
        return frameAnimated;
    }

    @Override
    public void setSkipNextAutoLayoutAnimation(boolean z5) {
        MethodRecorder.i(17658);
        this.skipNextAutoLayoutAnimation = z5;
        MethodRecorder.o(17658);
    }

    @Override
    public void setWidgetId(int i10) {
    }

    /**
     * Calls View.setFrame directly and skips the override above, so a frame can be applied without
     * re-entering the animated path.
     */
    @Override
    public final boolean superSetFrame(int i10, int i11, int i12, int i13) {
        MethodRecorder.i(17662);
        boolean frame = super.setFrame(i10, i11, i12, i13);
        MethodRecorder.o(17662);
        return frame;
    }

    public CellBackground(Context context) {
        super(context);
    }

    @Override
    public void setup(ViewGroup.LayoutParams layoutParams, ItemInfo itemInfo) {
        MethodRecorder.i(17655);
        // Zero and the negative MATCH_PARENT and WRAP_CONTENT constants are all replaced; for
        // example, cellWidth 300 with spanX 2 gives a width of 600.
        if (layoutParams.width <= 0) {
            int spanX = itemInfo.spanX;
            int state = ScreenDimens.screenWidth;
            MethodRecorder.i(17858);
            int cellWidth = ScreenDimens.cellWidth;
            MethodRecorder.o(17858);
            layoutParams.width = cellWidth * spanX;
        }
        // Height uses rowSpacing per row; rowSpacing 250 with spanY 2 gives 500.
        if (layoutParams.height <= 0) {
            int spanY = itemInfo.spanY;
            int state = ScreenDimens.screenWidth;
            MethodRecorder.i(17859);
            int rowSpacing = ScreenDimens.rowSpacing;
            MethodRecorder.o(17859);
            layoutParams.height = rowSpacing * spanY;
        }
        // The params object is changed in place and then set again so the view requests a new
        // layout.
        setLayoutParams(layoutParams);
        MethodRecorder.o(17655);
    }

    @Override
    public boolean getSkipNextAutoLayoutAnimation() {
        MethodRecorder.i(17659);
        boolean z5 = this.skipNextAutoLayoutAnimation;
        MethodRecorder.o(17659);
        return z5;
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    /**
     * Reports the position without translation, which is where layout placed the view: screen x
     * 500 with translationX 40 gives 460. The float result is truncated to int.
     */
    @Override
    public final void getLocationOnScreen(int[] iArr) {
        MethodRecorder.i(17666);
        super.getLocationOnScreen(iArr);
        iArr[0] = (int) (iArr[0] - getTranslationX());
        iArr[1] = (int) (iArr[1] - getTranslationY());
        MethodRecorder.o(17666);
    }
}
