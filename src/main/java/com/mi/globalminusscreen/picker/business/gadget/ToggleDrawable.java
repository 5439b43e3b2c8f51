/*
 * Builds a two-layer LayerDrawable for a toggle gadget: the spinner-item background below, and an
 * icon from ToggleManagerUtils above, scaled to a square of battery_mask_width and inset 12dp from
 * each edge. The layer array is built by static helpers because it must be passed to
 * LayerDrawable's constructor before the instance exists.
 */
package com.mi.globalminusscreen.picker.business.gadget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.mi.globalminusscreen.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;

public class ToggleDrawable extends LayerDrawable {

    private static final int BACKGROUND_LAYER_ID = 0;
    private static final int FOREGROUND_LAYER_ID = BACKGROUND_LAYER_ID + 1;

    public ToggleDrawable(Context context, int gadgetId) {
        super(getArray(context, gadgetId));

        // getDrawable here takes a layer index; the ids are set equal to the indices 0 and 1, so
        // lookups by layer id reach the same layers.
        Drawable foregroundDrawable = getDrawable(FOREGROUND_LAYER_ID);
        setId(BACKGROUND_LAYER_ID, BACKGROUND_LAYER_ID);
        setId(FOREGROUND_LAYER_ID, FOREGROUND_LAYER_ID);

        // The inset is applied only when the foreground layer exists.
        if (foregroundDrawable != null) {
            int inset = DeviceUtils2.dpToPx(context, 12f);
            int insetVertical = DeviceUtils2.dpToPx(context, 12f);
            setLayerInset(FOREGROUND_LAYER_ID, inset, insetVertical, inset, insetVertical);
        }
    }

    private static Drawable[] getArray(Context context, int gadgetId) {
        MethodRecorder.i(16430);
        Drawable[] drawableArray = new Drawable[]{getBackground(context), getForeground(context, gadgetId)};
        MethodRecorder.o(16430);
        return drawableArray;
    }

    private static Drawable getBackground(Context context) {
        MethodRecorder.i(16431);
        // A new Drawable is built from the resource's ConstantState, so this layer is a distinct
        // instance.
        Drawable drawable = context.getResources().getDrawable(R.drawable.picker_spinner_item_background).getConstantState().newDrawable();
        MethodRecorder.o(16431);
        return drawable;
    }

    private static Drawable getForeground(Context context, int gadgetId) {
        MethodRecorder.i(16432);
        Drawable drawable = ToggleManagerUtils.getImageDrawable(gadgetId, context);
        // initDrawable runs on the original drawable before scaling, so the scaled copy is made
        // from its bitmap after that call.
        ToggleManagerUtils.initDrawable(gadgetId, drawable);
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.battery_mask_width);
        Drawable specifiedSizeDrawable = getSpecifiedSizeDrawable(drawable, context, dimensionPixelSize, dimensionPixelSize);
        MethodRecorder.o(16432);
        return specifiedSizeDrawable;
    }

    public static Drawable getSpecifiedSizeDrawable(Drawable currentDrawable, Context context, int width, int height) {
        MethodRecorder.i(16433);
        // A non-positive width or height returns the input unchanged, without scaling.
        if (width <= 0 || height <= 0) {
            MethodRecorder.o(16433);
            return currentDrawable;
        }
        // The input must be a BitmapDrawable, or the cast throws ClassCastException. Example: a
        // 48x48 bitmap scaled to 36x36 uses a factor of 0.75 on both axes, with filtering on.
        Bitmap bitmap = ((BitmapDrawable) currentDrawable).getBitmap();
        Matrix matrix = new Matrix();
        float scaleWidth = width / (float) bitmap.getWidth();
        float scaleHeight = height / (float) bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), createBitmap);
        MethodRecorder.o(16433);
        return bitmapDrawable;
    }
}
