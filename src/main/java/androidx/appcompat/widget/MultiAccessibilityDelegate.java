package androidx.appcompat.widget;

import android.view.View;

/**
 * R8's merged accessibility delegate of the translate language labels (kinds 2-5), the picker
 * list (7) and the picker holders' titles, banners and buttons (9-17). What each kind adds is
 * shown nowhere, so every kind keeps the platform's default behaviour.
 */
public final class MultiAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int kind;

    public MultiAccessibilityDelegate(int kind) {
        this.kind = kind;
    }
}
