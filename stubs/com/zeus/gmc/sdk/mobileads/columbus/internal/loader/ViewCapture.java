// Stand-in for the Columbus ad SDK's view capture: a bitmap of a laid-out view as it draws; null
// for a view with no size.
package com.zeus.gmc.sdk.mobileads.columbus.internal.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ViewCapture {
    private ViewCapture() {
    }

    public static Bitmap capture(View view, Bitmap.Config config) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
