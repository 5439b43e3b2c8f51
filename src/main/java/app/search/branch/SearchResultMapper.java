/*
 * Turns a Branch SearchResult into a TypedWrapper of status code, message and FinderContainer list
 * through one static method. The result passes four checks in a fixed order: failure,
 * cancellation, null list, then conversion with an empty-or-not test. Each check picks its code
 * from the request type: 1, 4 and 8 have their own codes, and any other value shares a default
 * set. Each container's type string chooses its card type and decides whether its entities are
 * filtered.
 */
package app.search.branch;

import selletec.core.TypedWrapper;

import android.text.TextUtils;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;

import io.branch.search.SearchResult;
import io.branch.search.ui.BranchContainer;
import io.branch.search.ui.BranchEntity;

import search.status.SearchStatusMessages;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchResultMapper {

    /**
     * 将Branch返回的搜索结果转换为适合本模块接收的类型TypedWrapper
     * 状态码对应的默认状态信息见{@link SearchStatusMessages}
     *
     * @param requestType 请求类型
     * @param searchResult Branch返回的搜索结果
     * @return 状态码, 状态信息及转换后的container列表
     */
    public static TypedWrapper convertResult(int requestType, SearchResult searchResult) {
        String statusMessage;
        int statusCode;
        List<FinderContainer> convertResult;
        // Read once and reused as the message for every outcome, success included, whenever it is
        // non-empty.
        String searchError = searchResult.error.getErrorMessage();
        // Failure wins over cancellation when both are reported.
        if (searchResult.error.isFailure()) {
            // Failure codes are 1→2, 4→10, 8→15 and otherwise 6; request type 2, for example,
            // gives 6.
            switch (requestType) {
                case 1:
                    statusCode = 2;
                    break;
                case 4:
                    statusCode = 10;
                    break;
                case 8:
                    statusCode = 15;
                    break;
                default:
                    statusCode = 6;
                    break;
            }
            statusMessage = searchError;
            // A null or empty error message falls back to the default text stored under the chosen
            // code.
            if (TextUtils.isEmpty(statusMessage)) {
                statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
            }
            return new TypedWrapper(statusCode, statusMessage, null);
        }

        // Cancellation codes are 1→4, 4→12, 8→17 and otherwise 8.
        if (searchResult.error.wasCancelled(null)) {
            switch (requestType) {
                case 1:
                    statusCode = 4;
                    break;
                case 4:
                    statusCode = 12;
                    break;
                case 8:
                    statusCode = 17;
                    break;
                default:
                    statusCode = 8;
                    break;
            }
            statusMessage = searchError;
            if (TextUtils.isEmpty(statusMessage)) {
                statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
            }
            return new TypedWrapper(statusCode, statusMessage, null);
        }

        List<BranchContainer> containers = (List<BranchContainer>) searchResult.value;
        // Null means no list at all and gets codes 3, 11, 16 or 7; an empty list goes on to the
        // empty-result codes below.
        if (containers == null) {
            switch (requestType) {
                case 1:
                    statusCode = 3;
                    break;
                case 4:
                    statusCode = 11;
                    break;
                case 8:
                    statusCode = 16;
                    break;
                default:
                    statusCode = 7;
                    break;
            }
            statusMessage = searchError;
            if (TextUtils.isEmpty(statusMessage)) {
                statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
            }
            return new TypedWrapper(statusCode, statusMessage, null);
        }

        {
            // Container如何转换
            ArrayList<FinderContainer> finderContainers = new ArrayList<>();
            for (BranchContainer container : containers) {
                FinderContainer finderContainer = null;
                    final List<? extends BranchEntity> entities = container.getContent();
                    // Containers whose content is empty are skipped before any conversion.
                    if (!entities.isEmpty()) {
                        ArrayList<FinderEntity> branchEntities = new ArrayList<>();
                        final String containerType = container.getContainerType();

                        // Suggestion-type containers keep only Shortcut entities; every other
                        // container type keeps every entity.
                        boolean suggestions = "suggested_links".equals(containerType)
                                || "shortcut_search".equals(containerType);

                        // Entity如何转换, 建议类container只保留Shortcut
                        for (BranchEntity entity : entities) {
                            // For example, a "suggested_links" container with one Shortcut and two
                            // other entities keeps only the Shortcut.
                            if (!suggestions || entity instanceof BranchEntity.Shortcut) {
                                branchEntities.add(BranchFinderEntity.fromBranchEntity(entity));
                            }
                        }

                        // If filtering removed every entity, the container is dropped just like an
                        // empty one.
                        if (!branchEntities.isEmpty()) {
                            CharSequence header = container.getHeader();
                            int cardType;
                            // A switch on a String throws NullPointerException for null, so
                            // containers that reach this point need a non-null type.
                            switch (containerType) {
                                case "suggested_links":
                                    cardType = 12;
                                    break;
                                case "shortcut_search":
                                    cardType = 22;
                                    break;
                                case "app_search":
                                    cardType = 21;
                                    break;
                                case "search_more":
                                    cardType = 26;
                                    break;
                                case "hero_ad":
                                    cardType = 23;
                                    break;
                                case "related_apps":
                                    cardType = 25;
                                    break;
                                case "app_store_search":
                                    cardType = 24;
                                    break;
                                default:
                                    // Any container type not listed above gets card type 11.
                                    cardType = 11;
                                    break;
                            }
                            finderContainer = new FinderContainer(header, cardType, branchEntities);
                        }
                    }
                if (finderContainer == null) {
                    continue; // 没有entity的container不添加
                }
                finderContainers.add(finderContainer);
            }

            convertResult = finderContainers;
        }
        // Empty-result codes are 1→20, 4→22, 8→23 and otherwise 21; this includes input whose
        // containers were all empty or fully filtered out.
        if (convertResult.isEmpty()) {
            switch (requestType) {
                case 1:
                    statusCode = 20;
                    break;
                case 4:
                    statusCode = 22;
                    break;
                case 8:
                    statusCode = 23;
                    break;
                default:
                    statusCode = 21;
                    break;
            }
        } else {
            // Success codes are 1→1, 4→9, 8→14 and otherwise 5.
            switch (requestType) {
                case 1:
                    statusCode = 1;
                    break;
                case 4:
                    statusCode = 9;
                    break;
                case 8:
                    statusCode = 14;
                    break;
                default:
                    statusCode = 5;
                    break;
            }
        }
        statusMessage = searchError;
        if (TextUtils.isEmpty(statusMessage)) {
            statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
        }

        // Only this return carries a list as payload; the three early returns pass null.
        return new TypedWrapper(statusCode, statusMessage, convertResult);
    }
}
