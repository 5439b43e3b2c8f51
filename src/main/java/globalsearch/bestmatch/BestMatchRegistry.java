/*
 * Collects at most one best-match result per search type, and maps each type to a fixed numeric
 * id.
 */
package globalsearch.bestmatch;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

import java.util.HashMap;

public final class BestMatchRegistry {

    public boolean changed;
    
    /**
     * Keyed by search type. It must be assigned before addResult is called, because addResult
     * reads it without a null check.
     */
    public HashMap typeMap;


    
    public final void addResult(BestMatchResult result) {
        HashMap<BestMatchItem.SearchType, BestMatchResult> map = typeMap;
        // The first result added for a type is kept; later ones with the same type are ignored.
        if (map.containsKey(result.getType())) {
            return;
        }
        map.put(result.getType(), result);
    }

    public static int toTypeId(BestMatchItem.SearchType type) {
        // LOCAL_APP gets 1 and ONLINE_APP gets 2. The paired file and MMS types share one value,
        // and any other type gets Integer.MAX_VALUE.
        switch (type) {
        default:
            return Integer.MAX_VALUE;
          case TOGGLES:
            return 3;
          case SETTINGS:
            return 4;
          case LOCAL_FILE:
          case LOCAL_FILE_SEARCHABLE:
            return 5;
          case LOCAL_MMS:
          case LOCAL_MMS_PROVIDER:
            return 9;
          case LOCAL_NOTES:
            return 8;
          case LOCAL_CONTACTS:
            return 7;
          case LOCAL_SHORTCUTS:
            return 6;
          case LOCAL_APP:
            return 1;
          case ONLINE_APP:
            return 2;
      }
    }
}
