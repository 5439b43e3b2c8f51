/*
 * Builds search results from locally installed packages and their shortcuts. Shortcuts are first
 * grouped by package name and user serial. Then each package whose user still resolves becomes an
 * app result. Only the first three app results can carry shortcut link results, at most three each
 * and only those that pass link validation.
 */
package io.branch.search.internal.sqlite.local;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import io.branch.search.internal.BranchAdResult;
import io.branch.search.internal.BranchLocalAppResult;
import io.branch.search.internal.SearchResultKind;
import io.branch.search.internal.SearchEntity;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.analytics.VirtualRequest;
import io.branch.search.internal.sqlite.LocalPackage;
import io.branch.search.internal.sqlite.LocalShortcut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalResultFactory {

    /**
     * Result order follows packageList; packages whose user serial no longer maps to a UserHandle
     * are dropped.
     */
    public static List createResults(Context context, List<LocalPackage> packageList, List<LocalShortcut> shortcutList, VirtualRequest virtualRequest, String containerType, String entityType) {
        UserManager userManager = context.getSystemService(UserManager.class);
        ArrayList resultsList = new ArrayList();
        // Grouping once up front lets each package find its shortcuts with one map lookup instead
        // of scanning the full shortcut list.
        Map packagesMap = LocalResultFactory.groupByKey(shortcutList);

        for (Object localPackageObj : packageList) {
            LocalPackage localPkg = (LocalPackage) localPackageObj;
            UserHandle userHandle = userManager.getUserForSerialNumber(localPkg.userId);

            if (userHandle != null) {
                ArrayList dataList = new ArrayList();

                // Must be built the same way as the key in groupByKey; Kotlin Pair compares by
                // value, so a fresh Pair finds the stored list.
                Pair pairKey = new Pair(localPkg.packageName, localPkg.userId);

                List shortcutsForPackage = (List) packagesMap.get(pairKey);

                // Shortcuts are only attached to the first few app results
                if (resultsList.size() < 3 && shortcutsForPackage != null) {
                    Iterator shortcutListIterator = shortcutsForPackage.iterator();

                    while (shortcutListIterator.hasNext()) {
                        Object shortcutObj = shortcutListIterator.next();
                        LocalShortcut shortcut = (LocalShortcut) shortcutObj;

                        // The check runs before each shortcut, and only validated results are
                        // added, so invalid shortcuts do not use up the three slots.
                        if (dataList.size() >= 3) {
                            break;
                        }

                        try {
                            JSONObject linkingJson = new JSONObject();
                            linkingJson.put("entity_id", shortcut.getKey());
                            linkingJson.put("name", shortcut.name);
                            linkingJson.put("linking", shortcut.toJsonArray());
                            linkingJson.put("container_type", containerType);
                            linkingJson.put("entity_type", entityType);

                            String sourceId = virtualRequest.requestId;
                            // nextValue is called once per shortcut and again for the app. The
                            // call order, shortcuts first and then the app, decides which value
                            // each result gets.
                            Integer randomValue = virtualRequest.nextValue();

                            String originalAppName = localPkg.originalName;
                            String packageNameCopy = localPkg.packageName;

                            SearchEntity branchAdResult = new BranchAdResult(linkingJson, "local_search", sourceId, randomValue, originalAppName, packageNameCopy, userHandle, SearchResultKind.LOCAL_SEARCH_LINK, "");

                            virtualRequest.clearResultExtras(branchAdResult);

                            if (branchAdResult.validateLinks(virtualRequest)) {
                                dataList.add(branchAdResult);
                            }
                        } catch (JSONException e) {
                            AnalyticsLogger.logError("RoomLocalSearchResultFactory.createResults", e);
                        }
                    }
                }

                String sourceId = virtualRequest.requestSource;
                String reqId = virtualRequest.requestId;
                Integer randomValue = virtualRequest.nextValue();
                String packageNameCopy = localPkg.packageName;

                String displayLabel;
                // A relabeled name, when present, replaces the original name as the display label.
                if (localPkg.relabeledName == null) {
                    displayLabel = localPkg.originalName;
                } else {
                    displayLabel = localPkg.relabeledName;
                }

                BranchLocalAppResult localAppResult = new BranchLocalAppResult(sourceId, reqId, randomValue, packageNameCopy, userHandle, displayLabel, null, null, null, null, dataList, SearchResultKind.LOCAL_SEARCH_LINK, "room", containerType, entityType);

                // Renamed apps get extras flagging the rename; others have any extras cleared.
                if (localPkg.relabeledName != null) {
                    virtualRequest.setResultExtras(localAppResult, new HashMap() {
                        {
                            put("is_renamed", "true");
                        }
                    });
                } else {
                    virtualRequest.clearResultExtras(localAppResult);
                }
                resultsList.add(localAppResult);
            }
        }
        return resultsList;
    }

    /**
     * Shortcuts keep their input order within each group, so the first three per package are taken
     * in list order.
     */
    public static Map groupByKey(List<LocalShortcut> shortcutList) {
        HashMap map = new HashMap();

        for (LocalShortcut shortcut : shortcutList) {
            Pair key = new Pair(shortcut.packageName, shortcut.userId);

            if (!map.containsKey(key)) {
                map.put(key, new ArrayList());
            }

            List l = (List) map.get(key);
            l.add(shortcut);
        }
        return map;
    }
}
