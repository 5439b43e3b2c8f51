/*
 * Holds one list of candidate items for a single search type and picks the first item whose text
 * equals a query, ignoring case. filter reads each item's text through the subclass's getText and
 * records the hit in selected and selectedIndex. hasResults, getResults and removeMatches all work
 * from those two fields. removeMatches deletes by the stored index, so it must follow a filter
 * call on the same unchanged list.
 */
package globalsearch.bestmatch;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;

import java.util.List;

public abstract class BaseBestMatch implements BestMatchResult {
    public final List items;
  
    public Object selected;
  
    public int selectedIndex = -1;
  
    public final BestMatchItem.SearchType type;
    
    public BaseBestMatch(BestMatchItem.SearchType type, List items) {
        this.type = type;
        this.items = items;
    }
    
    @Override
    public final String getId() {
        // Maps the search type to a fixed string id. Paired types such as LOCAL_FILE and
        // LOCAL_FILE_SEARCHABLE share one id, and any type not listed yields the text "null".
        switch (type) {
            default:
                return "null";
            case LOCAL_CONTACTS:
                return "5";
            case LOCAL_SHORTCUTS:
                return "6";
            case LOCAL_NOTES:
                return "7";
            case LOCAL_MMS:
            case LOCAL_MMS_PROVIDER:
                return "8";
            case LOCAL_FILE:
            case LOCAL_FILE_SEARCHABLE:
                return "4";
            case SETTINGS:
                return "3";
        } 
    }
    
    @Override
    public final boolean filter(String text) {
        // A null or empty list returns false without touching selected or selectedIndex, so a hit
        // from an earlier filter call stays in place.
        List list = items;
        boolean bool = false;
        if (list != null && !list.isEmpty()) {
            int i;
            int size = items.size();
            int index = 0;
            while (true) {
                // i is reset to -1 on each pass, so running off the end leaves it negative. For
                // items [a, B, c] and the text "b", the loop stops with i = 1.
                i = -1;
                if (index < size) {
                    String str = getText(items.get(index));
                    if (str != null && str.equalsIgnoreCase(text)) {
                        i = index;
                        break;
                    } 
                    index++;
                    continue;
                } 
                break;
            } 
            if (i >= 0)
                bool = true; 
            if (bool) {
                selectedIndex = i;
                selected = items.get(selectedIndex);
            } else {
                selectedIndex = -1;
                selected = null;
            } 
        } 
        return bool;
    }
    
    @Override
    public final void removeMatches() {
        int i = selectedIndex;
        // A negative index means the last filter found nothing, so nothing is removed.
        if (i >= 0)
            items.remove(i); 
    }
    
    /**
     * Returns the text compared with the query. A null return means the item never matches.
     */
    public abstract String getText(Object item);
    
    @Override
    public final boolean hasResults() {
        return (selected != null);
    }
    
    @Override
    public final Object getResults() {
        return selected;
    }
    
    @Override
    public final boolean hasSource() {
        List list = items;
        return (list != null && !list.isEmpty());
    }
    
    @Override
    public final BestMatchItem.SearchType getType() {
        return type;
    }
    
    @Override
    public final boolean isEmpty() {
        return !hasResults();
    }
}
