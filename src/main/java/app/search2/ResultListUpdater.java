/*
 * Applies finder results to a directed search result page, with the work chosen by mode. Mode 0
 * walks a list of FinderContainers and feeds the adapter only those whose container type pairs
 * with the page's view type. Mode 1 hands a list to the adapter as local files, and any other mode
 * passes each element to a FinderConsumer. When data is present, requestSearch and clearCaches
 * run; a null or empty list leads to cancelSearch.
 */
package app.search2;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.ui.R;
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

import app.filefilter.FinderConsumer;
import app.finder.bean.AppContainer;
import app.search3.SearchableContainerBean;

import java.util.List;

public final class ResultListUpdater implements Runnable {
    public final List containers;
    public final DirectedBranchSearchResultPage page;

    public ResultListUpdater(DirectedBranchSearchResultPage directedBranchSearchResultPage, List list, int i) {
        this.mode = i;
        this.page = directedBranchSearchResultPage;
        this.containers = list;
    }

    @Override
    public void run() {
        List list = this.containers;
        DirectedBranchSearchResultPage directedBranchSearchResultPage = this.page;
        switch (mode) {
            case 0:
                // Set only by the file branch (28 with view 9, non-empty) and the SMS branch (29
                // with view 28). The other matching branches call requestSearch themselves.
                boolean z = false;
                if (list != null) {
                    if (!list.isEmpty()) {
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            FinderContainer finderContainer = (FinderContainer) list.get(i2);
                            int containerType = finderContainer.mContainerType;
                            // Container 21 with view 2 carries installed apps. A non-empty element
                            // list triggers requestSearch then clearCaches, and an empty or null
                            // one triggers cancelSearch. The container is added to the adapter in
                            // both cases.
                            if (containerType == 21 && directedBranchSearchResultPage.viewType == 2) {
                                List elements = finderContainer.mElements;
                                if (elements == null || elements.isEmpty()) {
                                    directedBranchSearchResultPage.cancelSearch();
                                } else {
                                    directedBranchSearchResultPage.requestSearch();
                                    directedBranchSearchResultPage.clearCaches();
                                }
                                directedBranchSearchResultPage.searchAdapter.addInstalledApps(finderContainer);
                            } else if (containerType != 22 || directedBranchSearchResultPage.viewType != 15) {
                                if (containerType == 30 && directedBranchSearchResultPage.viewType == 33) {
                                    List elements2 = finderContainer.mElements;
                                    if (elements2 == null || elements2.isEmpty()) {
                                        directedBranchSearchResultPage.cancelSearch();
                                    } else {
                                        directedBranchSearchResultPage.requestSearch();
                                        directedBranchSearchResultPage.clearCaches();
                                    }
                                    directedBranchSearchResultPage.searchAdapter.addSettingsResults(finderContainer);
                                } else if (containerType == 24 && directedBranchSearchResultPage.viewType == 3) {
                                    directedBranchSearchResultPage.searchAdapter.items.clear();
                                    List<FinderEntity> elements3 = finderContainer.mElements;
                                    if (elements3 == null || elements3.isEmpty()) {
                                        directedBranchSearchResultPage.cancelSearch();
                                    } else {
                                        directedBranchSearchResultPage.requestSearch();
                                        directedBranchSearchResultPage.clearCaches();
                                    }
                                    directedBranchSearchResultPage.searchAdapter.addOnlineAppResults(finderContainer);
                                } else {
                                    if (containerType == 28 && directedBranchSearchResultPage.viewType == 9) {
                                        // A type-28 container reaching this point must be an
                                        // AppContainer; any other class makes this cast throw
                                        // ClassCastException.
                                        AppContainer appContainer = (AppContainer) finderContainer;
                                        // Only a container whose component belongs to the
                                        // hard-coded package is used. Others are skipped without
                                        // setting z.
                                        if (!"com.mi.android.globalFileexplorer".equals(appContainer.componentName.getPackageName())) {
                                            continue;
                                        } else {
                                            SearchableSource source = SearchableSource.FILE;
                                            // The source card (type 41, view 9) is added before
                                            // the element check, so it appears even when the
                                            // container has no elements. In that case cancelSearch
                                            // runs and z stays false.
                                            directedBranchSearchResultPage.searchAdapter.addSourceCard(new SearchableContainerBean(41, appContainer), source, 9, directedBranchSearchResultPage.context.getResources().getString(R.string.local_file));
                                            List<FinderEntity> elements4 = finderContainer.mElements;
                                            if (elements4 == null || elements4.isEmpty()) {
                                                directedBranchSearchResultPage.cancelSearch();
                                                continue;
                                            }
                                        }
                                    } else if (containerType != 29 || directedBranchSearchResultPage.viewType != 28) {
                                        continue;
                                    } else {
                                        directedBranchSearchResultPage.searchAdapter.addSmsResults(finderContainer);
                                    }
                                    z = true;
                                }
                            }
                        }
                        // A single requestSearch after the loop covers every file or SMS match;
                        // for example, two matching SMS containers still trigger one call.
                        if (z) {
                            directedBranchSearchResultPage.requestSearch();
                            return;
                        }
                        return;
                    }
                }
                // Reached only for a null or empty list.
                directedBranchSearchResultPage.cancelSearch();
                return;
            case 1:
                if (list != null) {
                    if (!list.isEmpty()) {
                        directedBranchSearchResultPage.requestSearch();
                        directedBranchSearchResultPage.clearCaches();
                    } else {
                        directedBranchSearchResultPage.cancelSearch();
                    }
                } else {
                    directedBranchSearchResultPage.cancelSearch();
                }
                // addLocalFiles is called even for a null list, after cancelSearch.
                directedBranchSearchResultPage.searchAdapter.addLocalFiles(list);
                return;
            default:
                // requestSearch runs before the emptiness check, so an empty or null list gets
                // requestSearch followed by cancelSearch.
                directedBranchSearchResultPage.requestSearch();
                if (list != null && !list.isEmpty()) {
                    directedBranchSearchResultPage.clearCaches();
                    // clearCaches runs before any element is consumed.
                    list.forEach(new FinderConsumer(directedBranchSearchResultPage, 13));
                    return;
                } else {
                    directedBranchSearchResultPage.cancelSearch();
                    return;
                }
        }
    }

    public final int mode;
}
