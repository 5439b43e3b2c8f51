/*
 * Callback notified when a widget card view is dropped on a target view.
 */
package app.widget.stack;

import android.view.View;

public interface CardDragListener {
    void onCardDropped(int i, View widgetView, View targetView);
}
