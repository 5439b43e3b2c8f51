/*
 * Inserts ad entries into a list of native results at each ad's adPos, then cuts the list down to
 * the requested result size. This happens only for the type codes that isValid accepts.
 */
package app.finder3;

import app.util4.Logger2;
import selletec.core.ResultFilter;

import com.mi.selletec.common.bean.FinderEntity;

import java.util.List;

public final class FinderDataMixer implements ResultFilter {
    @Override
    public final List filter(List list, List list2, int i, int i2) {
        List overflow;
        Logger2.d("FinderDataMix", "onDataMix: type: " + i + "; nativeSize: " + list.size() + "; adSize: " + list2.size() + "; resultSize: " + i2);
        // For any other type, the list comes back unchanged and is not trimmed.
        if (isValid(i)) {
            for (int i3 = 0; i3 < list2.size(); i3++) {
                FinderEntity finderEntity = (FinderEntity) list2.get(i3);
                int i4 = finderEntity.adPos;
                // Inserts shift later items, so each adPos counts against the list as grown by
                // earlier inserts. For example, with 3 items and ads at 1 and 2, the second ad
                // lands at index 2 of a 4-item list. A position equal to the size is skipped, so
                // an ad is never appended at the end.
                if (i4 != -1 && i4 < list.size()) {
                    list.add(finderEntity.adPos, finderEntity);
                }
                Logger2.d("FinderDataMix", "Position: " + finderEntity.adPos + "; title:" + ((FinderEntity) list2.get(i3)).title);
            }
            // Clearing a subList view removes those items from the list itself. For example, size
            // 7 with i2 = 5 drops indexes 5 and 6.
            if (list.size() - i2 > 0) {
                overflow = list.subList(i2, list.size());
            } else {
                overflow = null;
            }
            if (overflow != null) {
                overflow.clear();
            }
        }
        return list;
    }

    @Override
    public final boolean isValid(int i) {
        if (i == 11 || i == 12 || i == 21 || i == 22) {
            return true;
        }
        return false;
    }
}
