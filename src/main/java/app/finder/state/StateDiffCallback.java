/*
 * Tells DiffUtil how to compare old and new lists of FinderContainer. Items match by container
 * type, and contents match by equals.
 */
package app.finder.state;

import androidx.recyclerview.widget.DiffUtil;

import com.mi.selletec.common.bean.FinderContainer;

import java.util.List;

public final class StateDiffCallback extends DiffUtil.Callback {
    public final List oldList;
    public final List newList;

    public StateDiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    // Containers of type 26 are never treated as unchanged.
    @Override
    public boolean areContentsTheSame(int oldId, int newId) {
        if (((FinderContainer)newList.get(newId)).mContainerType == 26) {
            return false;
        }

        return ((FinderContainer)oldList.get(oldId)).equals(newList.get(newId));
    }

    @Override
    public boolean areItemsTheSame(int oldId, int newId) {
        // A type 26 item is also never the same item, so DiffUtil treats it as a removal plus an
        // insertion rather than a change.
        if (((FinderContainer)newList.get(newId)).mContainerType == 26) {
            return false;
        }

        // Only the type is compared, so two different containers of the same type count as the
        // same item and then go to areContentsTheSame.
        return ((FinderContainer)oldList.get(oldId)).mContainerType == ((FinderContainer)newList.get(newId)).mContainerType;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        List list = newList;
        int size;
        // A null new list counts as empty, so 3 old items diffed against null yield three
        // removals. The old list has no such guard.
        if (list == null) {
            size = 0;
        } else {
            size = list.size();
        }

        return size;
    }
}
