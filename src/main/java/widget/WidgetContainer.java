package widget;

import android.graphics.Rect;
import android.view.View;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public interface WidgetContainer {
    void addWidget(View widgetView, ItemInfo itemInfo);

    /**
     * Containers refuse stacking unless they override this.
     */
    default boolean canStack(View widgetView, ItemInfo itemInfo) {
        return false;
    }

    void replaceWidget(View oldWidgetView, ItemInfo newItemInfo, ItemInfo oldItemInfo);

    default void updateWidget(View oldWidgetView, ItemInfo newItemInfo) {

    }

    default void removeWidgets(List widgetViews) {
    }

    void restoreWidgets(ArrayList cache);

    default void setWidgetVisible(View view, boolean isWidgetVisible) {
    }

    /**
     * -1 is the idle state, as CellLayout reports it with no drag and no menu.
     */
    default int getState() {
        return -1;
    }

    void loadWidgets(List itemInfos);

    /**
     * By default no bounds, no view and no widget list are available; callers must handle null
     * from these three methods.
     */
    default Rect getWidgetBounds(View widgetView) {
        return null;
    }

    default View findWidgetView(int cellX, int cellY, int spanX, int spanY) {
        return null;
    }

    default List getAllWidgets() {
        return null;
    }

    /**
     * Keeps a reordered widget list; containers keep no order of their own unless they override this.
     */
    default void saveWidgets(List widgets) {
    }

    default void setOnWidgetChangeCallback(WidgetChangeCallback callback) {
    }

    default void setWidgetContainerDelegate(WidgetContainer widgetContainer) {

    }
}
