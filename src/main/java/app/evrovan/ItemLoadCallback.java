/*
 * Reports either a loaded ItemInfo or a failure that carries no detail.
 */
package app.evrovan;

import com.mi.globalminusscreen.widget.entity.ItemInfo;

public interface ItemLoadCallback {
    void onFailed();

    void onItemLoaded(ItemInfo itemInfo);
}
