/*
 * Reports each list item the first time its view attaches, deduplicated by a hash key kept in
 * ExposureTracer.reportedKeys. For entities of type 35 the key is the hash of the title; for other
 * items it is the item's own hashCode. Only FinderEntity items are reported, but the key of every
 * attached item is recorded.
 */
package app.tracking;

import app.util4.Logger2;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.HashSet;
import java.util.List;

public final class ItemExposureListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final RecyclerView recyclerView;
    public final app.finder.adapter.FinderBaseAdapter adapter;

    public ItemExposureListener(RecyclerView recyclerView, app.finder.adapter.FinderBaseAdapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }

    @Override
    public final void onChildViewDetachedFromWindow(View child) {
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        int adapterPosition = recyclerView.getChildAdapterPosition(view);
        // A view with no adapter position cannot be mapped to an item, so it is skipped.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        app.finder.adapter.FinderBaseAdapter adapter = this.adapter;
        List items = adapter.getItems();
        Object item = items.get(adapterPosition);
        boolean isEntity = item instanceof FinderEntity;
        // Stays 0 for a null item or a type-35 entity without a title, so all of these share one
        // key.
        int entityHash = 0;
        if (isEntity) {
            FinderEntity entity = (FinderEntity) item;
            // Autosuggestions are identified by their title
            if (entity.type == 35) {
                CharSequence title = entity.title;
                if (title != null) {
                    entityHash = title.hashCode();
                } else {
                    Logger2.e("finder_new_page", "getHashCode failed when autosuggestion.title is null");
                }
            } else {
                entityHash = item.hashCode();
            }
        } else if (item != null) {
            entityHash = item.hashCode();
        }
        HashSet localHashSet = ExposureTracer.reportedKeys;
        // A key already seen stops here, so scrolling back to an item does not report it again.
        if (localHashSet.contains(entityHash)) {
            return;
        }
        int viewType = adapter.getItemViewType(adapterPosition);
        if (isEntity) {
            ExposureTracer.reportEntity(viewType, (FinderEntity) item, 1);
        }
        // Keys of non-entity items are recorded too, even though nothing is reported for them.
        localHashSet.add(entityHash);
    }
}
