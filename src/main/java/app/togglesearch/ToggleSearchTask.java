/*
 * Turns a search query into matched device toggles, wraps each as a ToggleEntity and posts one
 * FinderContainer through the ViewAnimator. Candidates come from the wrapper behind the handler's
 * host and are filtered by which toggle types are offered. They are then matched first by
 * ToggleVocabularyManager and then by a case-insensitive title substring. Each normal return path
 * posts once, with null for the early exits. When a sort logger is cached, it sees the container
 * list before it is posted.
 */
package app.togglesearch;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.cache2.AppCache;
import app.dispatch6.NamedRunnable;
import app.finder.core.ToggleSearchResult;
import app.search.ViewAnimator;
import app.sort.api.SortLogService;
import app.sort.score.SearchScoreCalculator;
import app.toggle.PageController;
import app.toggle.ToggleItem;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles.ToggleVocabularyManager;
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType;
import com.mi.globalminusscreen.service.top.shortcuts.MultiRoleWrapper;
import finder.config.SearchConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ToggleSearchTask implements NamedRunnable {
    /**
     * Handler that created this task; its host is read when the task runs, not when it is built.
     */
    public final ToggleSearchHandler provider;
    public final ViewAnimator resultCallback;
    public final String query;

    public ToggleSearchTask(ToggleSearchHandler toggleSearchProvider, ViewAnimator viewAnimator, String str) {
        this.provider = toggleSearchProvider;
        this.resultCallback = viewAnimator;
        this.query = str;
    }

    @Override
    public final String getName() {
        return "toggle_search";
    }

    @Override
    public final void run() {
        ArrayList<FinderEntity> arrayList = new ArrayList<>();
        // A handler without a host yields a null post rather than an error.
        android.support.v4.media.MultiRoleCallback toggleProviderDelegate = this.provider.host;
        if (toggleProviderDelegate == null) {
            this.resultCallback.postResults(null);
            return;
        }
        // The switch_toggles preference defaults to true, so an unset preference leaves toggle
        // search on.
        if (!SearchConfig.getBooleanPref("switch_toggles", true)) {
            this.resultCallback.postResults(null);
            return;
        }
        String str = this.query;
        // Null and empty queries both end the search with a null post.
        if (TextUtils.isEmpty(str)) {
            this.resultCallback.postResults(null);
            return;
        }
        // The host's target is cast to the PageController whose secondary builds every ToggleItem.
        PageController pageController = (PageController) this.provider.host.target;
        // getClass only dereferences the controller, so a null target throws here before any
        // matching.
        pageController.getClass();

        List<ToggleItem> matchedToggles;
        // If switch_toggles reads false at this point, nothing is matched and a container with no
        // entities is posted.
        if (!SearchConfig.getBooleanPref("switch_toggles", true)) {
            matchedToggles = new ArrayList<>();
        } else {
            boolean togglesEnabled = SearchConfig.getBooleanPref("switch_toggles", true);
            MultiRoleWrapper wrapper = (MultiRoleWrapper) pageController.getSecondary();
            List<ToggleItem> availableToggles;
            if (!togglesEnabled) {
                availableToggles = new ArrayList<>();
            } else {
                // extra is cast to Context and used both for the package manager and for the
                // package name in the permission check.
                Context context = (Context) wrapper.extra;
                PackageManager packageManager = context.getPackageManager();
                // Candidates are tried in a fixed order: Bluetooth, silent mode, flashlight,
                // do-not-disturb, Wi-Fi, quick share. Title-only matches keep this order in the
                // results.
                ArrayList<ToggleItem> supportedToggles = new ArrayList<>();
                ToggleType bluetooth = ToggleType.BLUETOOTH;
                // A type is added only when isToggleOffered approves it, and its item is built
                // with a null query.
                if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(bluetooth)) {
                    supportedToggles.add(wrapper.createToggleItem(bluetooth, null));
                }
                ToggleType silentMode = ToggleType.SILENT_MODE;
                if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(silentMode)) {
                    supportedToggles.add(wrapper.createToggleItem(silentMode, null));
                }
                ToggleType flashlight = ToggleType.FLASHLIGHT;
                if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(flashlight)) {
                    supportedToggles.add(wrapper.createToggleItem(flashlight, null));
                }
                // Do-not-disturb can only be offered when the status bar permission is granted
                ToggleType doNotDisturb = ToggleType.DO_NOT_DISTURB;
                // The permission is checked against this app's own package name.
                if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(doNotDisturb)
                        && packageManager.checkPermission("android.permission.STATUS_BAR_SERVICE", context.getPackageName())
                        == PackageManager.PERMISSION_GRANTED) {
                    supportedToggles.add(wrapper.createToggleItem(doNotDisturb, null));
                }
                ToggleType wifi = ToggleType.WIFI;
                if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(wifi)) {
                    supportedToggles.add(wrapper.createToggleItem(wifi, null));
                }
                ToggleType quickShare = ToggleType.QUICK_SHARE;
                if (org.apache.commons.compress.archivers.sevenz.ImageLoadHelpers.isToggleOffered(quickShare)) {
                    supportedToggles.add(wrapper.createToggleItem(quickShare, null));
                }
                availableToggles = supportedToggles;
            }
            wrapper.getClass();
            ArrayList<ToggleItem> queryResults = new ArrayList<>();
            if (str != null && !str.isEmpty()) {
                ArrayList<ToggleItem> matched = new ArrayList<>();
                if (!availableToggles.isEmpty()) {
                    // Vocabulary matches come first, and removing them from the candidates keeps
                    // the title pass from adding the same toggle twice.
                    matched.addAll(ToggleVocabularyManager.isMatch(str, availableToggles));
                    availableToggles.removeAll(matched);
                    if (!availableToggles.isEmpty()) {
                        // Fall back to a case-insensitive title match for the remaining toggles
                        ArrayList<ToggleItem> titleMatches = new ArrayList<>();
                        // Both sides are lowercased with the default locale, so a query of "wi"
                        // matches a title such as "Wi-Fi".
                        String lowerQuery = str.toLowerCase(Locale.getDefault());
                        for (ToggleItem toggleItem : availableToggles) {
                            if (toggleItem.getTitle().toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                                titleMatches.add(toggleItem);
                            }
                        }
                        matched.addAll(titleMatches);
                    }
                }
                // Each match is rebuilt through createToggleItem with the query passed in, instead
                // of reusing the candidate item.
                for (ToggleItem toggleItem : matched) {
                    queryResults.add(wrapper.createToggleItem(toggleItem.getToggleType(), str));
                }
            }
            matchedToggles = queryResults;
        }

        ArrayList<ToggleSearchResult> filteredItems = null;
        // filteredItems stays null when nothing matched, and the next block treats that the same
        // as an empty list.
        if (!matchedToggles.isEmpty()) {
            filteredItems = new ArrayList<>();
            for (ToggleItem toggleItem : matchedToggles) {
                String title = toggleItem.getTitle();
                String type = toggleItem.getToggleType().getValue();
                boolean isEnabled = toggleItem.isEnabled();
                // The icon resource id is carried as its decimal string.
                String iconId = String.valueOf(toggleItem.getIconResId());
                String subtitle = toggleItem.getDescription();
                filteredItems.add(new ToggleSearchResult(title, type, iconId, subtitle, isEnabled));
            }
        }

        if (filteredItems != null && !filteredItems.isEmpty()) {
            for (ToggleSearchResult result : filteredItems) {
                String displayTitle = result.title;
                String valueText = result.valueText;
                // Every entity gets id -1, an empty string, type 61, sub-type 0 and no component;
                // the result's value text serves as the summary.
                ToggleEntity toggleEntity = new ToggleEntity(-1, "", displayTitle, valueText, 61, 0, null);
                toggleEntity.title = displayTitle;
                // Setting uniqueId makes getUniqueString return the result's uniqueId instead of
                // the inherited key.
                toggleEntity.uniqueId = result.uniqueId;
                toggleEntity.checked = result.checked;
                toggleEntity.subtitle = result.subtitle;
                toggleEntity.valueText = valueText;
                arrayList.add(toggleEntity);
            }
        }

        ArrayList<FinderContainer> arrayList2 = new ArrayList<>();
        // The entities, possibly none, go into one FinderContainer, so this path always posts a
        // one-element list.
        arrayList2.add(new FinderContainer(null, 40, arrayList));
        // The sort logger is optional; when AppCache holds one, it is cast to
        // SearchScoreCalculator and logs the container list before the post.
        SortLogService sortLogService = (SortLogService) AppCache.cache.get(SortLogService.class);
        if (sortLogService != null) {
            ((SearchScoreCalculator) sortLogService).logSearchSort(arrayList2);
        }
        this.resultCallback.postResults(arrayList2);
    }
}
