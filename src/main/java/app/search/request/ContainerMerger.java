/*
 * Collects FinderContainers by type in a map, one entry per key, with type 13 stored under key 11.
 * When the ResultFilter marks a container's type as valid, its elements are merged into the stored
 * entry through filter. Any other container goes through putContainer, which may replace the
 * entry. Both fields must be set before use; FinderSearchRequest's constructor sets them.
 */
package app.search.request;

import selletec.core.ResultFilter;
import selletec.core.TypedWrapper;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ContainerMerger {
    public HashMap containers;
    public ResultFilter merger;

    public final void mergeContainers(TypedWrapper typedWrapper) {
        List list = (List) typedWrapper.payload;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                FinderContainer container = (FinderContainer) it.next();
                int containerType = container.mContainerType;
                // type 13 is stored under key 11
                int key = containerType == 13 ? 11 : containerType;
                FinderContainer existing = (FinderContainer) this.containers.get(key);
                // isValid sees the raw type, so 13 is tested as 13. A valid container with no
                // stored entry is neither merged nor stored.
                if (this.merger.isValid(containerType)) {
                    if (existing != null) {
                        mergeElements(containerType, container, existing);
                    }
                    continue;
                }
                // Mode 2 is the case in which putContainer may keep the stored elements.
                putContainer(containerType, container, 2, existing);
            }
        }
    }

    public final void putContainer(int containerType, FinderContainer container, int mode, FinderContainer existing) {
        ResultFilter resultFilter = this.merger;
        if (existing != null) {
            List<FinderEntity> elements = existing.mElements;
            // With mode 2, a non-empty stored list and accepts approving both lists, the new
            // container keeps its own title but takes the stored type and elements, so the old
            // elements stay.
            if (elements != null && !elements.isEmpty() && mode == 2
                    && resultFilter.accepts(containerType, existing.mElements, container.mElements)) {
                container = new FinderContainer(container.mTitle, existing.mContainerType, existing.mElements);
            }
        }
        // Mode 1 copies the container into a new FinderContainer when accepts approves its
        // elements alone; mergeContainers passes 2.
        if (mode == 1 && resultFilter.accepts(containerType, container.mElements, null)) {
            container = new FinderContainer(container.mTitle, container.mContainerType, container.mElements);
        }
        if (containerType == 13) {
            this.containers.put(11, container);
            return;
        }
        this.containers.put(containerType, container);
    }

    public final ArrayList getContainers() {
        // A new list of the map's values, in HashMap iteration order rather than by type.
        return new ArrayList(this.containers.values());
    }

    public final void mergeElements(int containerType, FinderContainer container, FinderContainer existing) {
        List<FinderEntity> existingElements = existing.mElements;
        if (existingElements != null && !existingElements.isEmpty()) {
            List<FinderEntity> newElements = container.mElements;
            if (newElements != null && !newElements.isEmpty()) {
                // Both lists must be non-empty. filter edits the stored list in place and is
                // capped at that list's current size, so a merge never lengthens it: 5 stored and
                // 2 ads become 7, then are cut back to 5.
                this.merger.filter(existing.mElements, container.mElements, containerType, existing.mElements.size());
            }
        }
    }
}
