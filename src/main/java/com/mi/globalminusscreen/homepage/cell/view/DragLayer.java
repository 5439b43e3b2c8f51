/*
 * FrameLayout that owns a single shadow image view and moves it to show a dragged item. The caller
 * sets dragInfo, whose mValue holds the preview bitmap and whose left and top give its position.
 * startDrag then copies that bitmap into the shadow, sizes it, positions it relative to this
 * layer, optionally scales it and returns the shadow. moveShadowBy shifts the shadow afterwards,
 * getShadowLocation and getShadowContent read it back, and completeDrag tells a config's listeners
 * that the end drag finished. dragInfo must be set before startDrag or getShadowContent, or both
 * fail on null.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.DeviceUtils2;
import app.util4.TouchFeedback;

import miuix.animation.Folme;
import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.ViewProperty;

public class DragLayer extends FrameLayout {
    /**
     * Source of the drag preview; assigned by the caller and never created here.
     */
    public DeviceInfoImageListener dragInfo;
    /**
     * Reused buffer: onLayout fills it with screen coordinates, and startDrag overwrites it with
     * window coordinates before using it.
     */
    public final int[] location;
    /**
     * Created and added in the constructor, so it exists for the whole life of the layer.
     */
    public final AppCompatImageView shadowView;

    public DragLayer(@NonNull Context context) {
        this(context, null);
    }

    public final float moveShadowBy(float f10, float f11) {
        MethodRecorder.i(17557);
        View shadow = this.shadowView;
        // setTo applies the new translation at once instead of animating it; the target adds the
        // delta to the current value, so translationX 10 with f10 5 gives 15. The method returns
        // the fromSpeed of the resulting state's config.
        float f12 = Folme.useAt(shadow).state().setup("move").add(ViewProperty.TRANSLATION_X, shadow.getTranslationX() + f10).add(ViewProperty.TRANSLATION_Y, shadow.getTranslationY() + f11).setTo("move", new AnimConfig()).getCurrentState().getConfig().fromSpeed;
        MethodRecorder.o(17557);
        return f12;
    }

    public final AppCompatImageView startDrag(boolean z5, float f10) {
        MethodRecorder.i(17555);
        int[] iArr = this.location;
        getLocationInWindow(iArr);
        Bitmap bitmap = (Bitmap) this.dragInfo.mValue;
        AppCompatImageView appCompatImageView = this.shadowView;
        // With no bitmap, the shadow keeps its previous image and size but is still moved below.
        if (bitmap != null) {
            appCompatImageView.setImageBitmap(bitmap);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) appCompatImageView.getLayoutParams();
            DeviceInfoImageListener deviceInfoImageListener = this.dragInfo;
            MethodRecorder.i(17577);
            Bitmap bitmap2 = (Bitmap) deviceInfoImageListener.mValue;
            int i10 = bitmap2 != null ? bitmap2.getWidth() : 0;
            MethodRecorder.o(17577);
            layoutParams.width = i10;
            DeviceInfoImageListener deviceInfoImageListener2 = this.dragInfo;
            MethodRecorder.i(17578);
            Bitmap bitmap3 = (Bitmap) deviceInfoImageListener2.mValue;
            int i11 = bitmap3 != null ? bitmap3.getHeight() : 0;
            MethodRecorder.o(17578);
            layoutParams.height = i11;
            appCompatImageView.setLayoutParams(layoutParams);
            // Laid out at the origin straight away so the new size takes effect before the next
            // layout pass.
            appCompatImageView.layout(0, 0, layoutParams.width, layoutParams.height);
        }
        // Preview position relative to this layer's window position. For example, left 300 with the
        // layer at x 20 gives 280. moveShadowBy adds to the translation, so the current translation
        // is subtracted first and the result replaces it.
        float offsetX = this.dragInfo.left - iArr[0];
        float offsetY = this.dragInfo.top - iArr[1];
        // In right-to-left layouts the offset is measured from the right screen edge
        if (app.util.ImageUtil.isRtl(appCompatImageView.getResources())) {
            offsetX = offsetX + appCompatImageView.getRight() - DeviceUtils2.getSystemScreenWidth();
        }
        moveShadowBy(offsetX - appCompatImageView.getTranslationX(), offsetY - appCompatImageView.getTranslationY());
        // Scale applies only when requested and f10 is finite, so NaN or infinite values leave the
        // scale unchanged.
        if (z5 && TouchFeedback.isFiniteFloat(f10)) {
            Folme.useAt(appCompatImageView).state().setup("startDrag").add(ViewProperty.SCALE_X, f10).add(ViewProperty.SCALE_Y, f10).setTo("startDrag", new AnimConfig());
        }
        MethodRecorder.o(17555);
        return appCompatImageView;
    }

    public Bitmap getShadowContent() {
        MethodRecorder.i(17562);
        Bitmap bitmap = (Bitmap) this.dragInfo.mValue;
        MethodRecorder.o(17562);
        return bitmap;
    }

    public int[] getShadowLocation() {
        MethodRecorder.i(17558);
        int[] iArr = new int[2];
        // Returns a fresh array on each call, so callers may keep it.
        this.shadowView.getLocationInWindow(iArr);
        MethodRecorder.o(17558);
        return iArr;
    }

    @Override
    public final void onLayout(boolean z5, int i10, int i11, int i12, int i13) {
        MethodRecorder.i(17563);
        super.onLayout(z5, i10, i11, i12, i13);
        // The screen position is cached after every layout.
        getLocationOnScreen(this.location);
        MethodRecorder.o(17563);
    }

    public DragLayer(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DragLayer(@NonNull Context context, @Nullable AttributeSet attributeSet, int i10) {
        super(context, attributeSet, i10);
        this.location = new int[2];
        AppCompatImageView appCompatImageView = new AppCompatImageView(context);
        this.shadowView = appCompatImageView;
        appCompatImageView.setFocusableInTouchMode(true);
        // Both -2 values mean WRAP_CONTENT.
        addView(appCompatImageView, new ViewGroup.LayoutParams(-2, -2));
    }

    public static void completeDrag(AnimConfig animConfig) {
        MethodRecorder.i(17561);
        // Nothing to notify when the listener list is null or empty.
        if (com.bumptech.glide.PrefHelpers.isNullOrEmpty(animConfig.listeners)) {
            MethodRecorder.o(17561);
            return;
        }
        for (TransitionListener transitionListener : animConfig.listeners) {
            // Each listener is told that endDrag completed; no animation runs here.
            transitionListener.onComplete("endDrag");
        }
        MethodRecorder.o(17561);
    }
}
