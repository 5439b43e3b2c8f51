/*
 * Finds the best-matching settings toggle for a search query among the list given to the
 * constructor. filter() rebuilds the matches: vocabulary matches from ToggleVocabularyManager come
 * first, then toggles whose whole title equals the query in lower case. It selects the first match
 * and records the query and the match's index in the list. getResults() then resolves the
 * selection through PageController and rebuilds it with the query highlighted, which works only
 * once context has been set. hasResults and isEmpty both just test whether a toggle is selected.
 */
package globalsearch.bestmatch;

import android.content.Context;
import android.text.SpannableString;

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.BestMatchItem;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleStateManager;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleVocabularyManager;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;

import app.toggle.PageController;
import app.toggle.ToggleItem;
import finder.config.SearchConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ToggleSearchResults implements BestMatchResult {
    public final Object toggles;
    /**
     * This list is refilled by each filter call that gets past the preference and empty-list
     * checks, and is not cleared anywhere else.
     */
    public final ArrayList matchedToggles = new ArrayList();
    public Context context;
    public ToggleStateManager toggleSource;
    public PageController toggleRepository;
    public String query;
    public ToggleItem selectedToggle;
    /**
     * -1 means nothing is selected; otherwise it is the selected toggle's position in toggles.
     */
    public int selectedIndex = -1;

    public ToggleSearchResults(List list) {
        this.toggles = list;
    }

    @Override
    public boolean hasResults() {
        return this.selectedToggle != null;
    }

    @Override
    public String getId() {
        return "9";
    }

    @Override
    public boolean filter(String str) {
        // With the switch_toggles setting off, this returns false without clearing the previous
        // matches or selection.
        if (!SearchConfig.getBooleanPref("switch_toggles", true)) {
            return false;
        }
        Object obj = this.toggles;
        // A null or empty toggle list also returns false and keeps the old selection.
        if (obj != null && !((List) obj).isEmpty()) {
            ArrayList arrayList = this.matchedToggles;
            arrayList.clear();
            this.selectedToggle = null;
            this.selectedIndex = -1;
            ArrayList arrayList2 = new ArrayList();
            // A null query still clears the selection above, then finds no matches and returns
            // false.
            if (!((List) obj).isEmpty() && str != null) {
                // Vocabulary matches are ranked first and then left out of a copy of the list given
                // to the constructor, so the exact-title pass below cannot add them twice.
                List<ToggleItem> list = ToggleVocabularyManager.isMatch(str, (List) obj);
                arrayList2.addAll(list);
                List<ToggleItem> remaining = new ArrayList<>((List<ToggleItem>) obj);
                remaining.removeAll(list);
                if (!remaining.isEmpty()) {
                    ArrayList arrayList3 = new ArrayList();

                    // Both sides are lowercased with the default locale. For example, the query
                    // "Flashlight" matches the title "flashlight", but "flash" does not, because
                    // only whole-title equality counts.
                    String lowerCase = str.toLowerCase(Locale.getDefault());
                    for (ToggleItem toggle : remaining) {
                        if (toggle.getTitle().toLowerCase(Locale.getDefault()).equals(lowerCase)) {
                            arrayList3.add(toggle);
                        }
                    }
                    arrayList2.addAll(arrayList3);
                }
            }
            arrayList.addAll(arrayList2);
            if (!arrayList.isEmpty()) {
                // The first match wins. selectedIndex is its position in toggles.
                ToggleItem how = (ToggleItem) arrayList.stream().findFirst().orElse(null);
                this.selectedToggle = how;
                this.query = str;
                // indexOf uses equals, so this is the position of the first list entry equal to
                // the match, or -1 if there is none.
                this.selectedIndex = ((List) obj).indexOf(how);
                return true;
            }
        }
        return false;
    }

    @Override
    public void removeMatches() {
        // Does nothing when nothing is selected, or when the list has shrunk below the stored
        // index.
        if (this.selectedIndex < 0 || this.selectedIndex >= ((List) this.toggles).size()) {
            return;
        }
        ToggleItem toggle = (ToggleItem) ((List) this.toggles).get(this.selectedIndex);
        if (this.selectedToggle != null) {
            // Copies the enabled state of selectedToggle, which getResults may have replaced with
            // a rebuilt repository copy, onto the list entry at selectedIndex.
            toggle.setEnabled(this.selectedToggle.isEnabled());
        }
    }

    @Override
    public ToggleItem getResults() {
        if (this.selectedToggle != null && this.context != null) {
            // The PageController is fetched once and reused by later calls.
            if (this.toggleRepository == null) {
                this.toggleRepository = PageController.getInstance(this.context);
            }
            ToggleItem toggle = this.toggleRepository.matchToggle(this.selectedToggle);
            // Every call with a non-empty query replaces selectedToggle with a newly built item.
            // So a repeated call resolves the already-rebuilt item again, not the original match
            // from filter.
            if (this.query != null && !this.query.isEmpty()) {
                SpannableString highlightMatch = SearchUtils.highlightMatch(toggle.getTitle(), this.query);
                this.selectedToggle = new ToggleItem(
                        toggle.getIconResId(),
                        toggle.getTitle(),
                        toggle.getDescription(),
                        toggle.isEnabled(),
                        toggle.getToggleType(),
                        highlightMatch);
            } else {
                this.selectedToggle = toggle;
            }
        }
        // Without a context, this returns the raw match from filter unchanged, or null when
        // nothing is selected.
        return this.selectedToggle;
    }

    @Override
    public boolean hasSource() {
        Object obj = this.toggles;
        return (obj == null || ((List) obj).isEmpty()) ? false : true;
    }

    @Override
    public BestMatchItem.SearchType getType() {
        return BestMatchItem.SearchType.TOGGLES;
    }

    @Override
    public boolean isEmpty() {
        return this.selectedToggle == null;
    }
}
