/*
 * ResultFilter that inserts ad entities into a result list in place and trims the list to a limit;
 * isValid accepts only container types 11, 12, 21 and 22.
 */
package app.search.request;

import selletec.core.ResultFilter;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.List;

public final class AdMerger implements ResultFilter {
    @Override
    public final List filter(List list, List list2, int containerType, int limit) {
        // size is taken before any insert. An ad with an adPos inside the list goes to that index;
        // any other ad goes to size + index, e.g. 6 items and 2 ads without adPos land at 4 and 5.
        // Such an ad is dropped when the list is not longer than the ad list.
        int size = list.size() - list2.size();
        for (int index = 0; index < list2.size(); index++) {
            FinderEntity finderEntity = (FinderEntity) list2.get(index);
            int adPos = finderEntity.adPos;
            if (adPos != -1 && adPos < list.size()) {
                list.add(finderEntity.adPos, finderEntity);
            } else if (list.size() > list2.size()) {
                list.add(size + index, finderEntity);
            }
        }
        // Cuts the tail through a subList view, so the caller's list shrinks; e.g. limit 5 with 7
        // items clears the last 2.
        int overflow = list.size() - limit;
        List subList = overflow > 0 ? list.subList(list.size() - overflow, list.size()) : null;
        if (subList != null) {
            subList.clear();
        }
        return list;
    }

    @Override
    public final boolean isValid(int containerType) {
        return containerType == 11 || containerType == 12 || containerType == 21 || containerType == 22;
    }
}
