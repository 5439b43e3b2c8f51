/*
 * Listener for widget views being added, removed or changed, with optional hooks for stack items
 * that default to doing nothing.
 */
package widget;

import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.List;

public interface WidgetChangeCallback {
    void onWidgetAdded(View view, ItemInfo itemInfo);

    default void onStackAdd(ItemInfo itemInfo) {
    }

    default void onStackRemove(ItemInfo itemInfo) {
    }

    default void onStackUpdate(ItemInfo itemInfo) {
    }

    void onWidgetChanged(List<View> widgetViews);

    void onWidgetRemoved(View view);
}
