/*
 * Receives a Branch SearchResult and hands exactly one TypedWrapper to an AdLoadListener on every
 * path, with the branch chosen by the type set at construction. Type 0 converts the result inline.
 * Types 1 and 2, and every other value, delegate to SearchResultMapper.convertResult with request
 * types 2, 4 and 1. Each path checks in the same order: failure, then cancellation, then a null
 * result list, then conversion. The inline path yields the same codes the mapper gives request
 * type 8 (15, 17, 16, 23, 14), but it fixes card type 27 and skips the mapper's container-type
 * filtering.
 */
package app.search.branch;

import app.util4.Logger2;
import selletec.core.TypedWrapper;

import android.text.TextUtils;


import app.finder.core.AdLoadListener;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;


import io.branch.search.ResultsCallback;
import io.branch.search.SearchResult;
import io.branch.search.ui.BranchContainer;
import io.branch.search.ui.BranchEntity;

import search.status.SearchStatusMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * type picks the request being answered; component is cast to an AdLoadListener for every type,
 * so a mismatched component throws ClassCastException in onResults.
 */
public final class SearchResultCallback implements ResultsCallback {
    /**
     * 0 converts inline; 1 maps to request type 2, 2 maps to 4, and any other value maps to 1.
     */
    public final int type;
    public final Object component;

    public SearchResultCallback(Object component, int type) {
        this.type = type;
        this.component = component;
    }

    @Override
    public final void onResults(SearchResult searchResult) {

        switch (this.type) {
            case 0: {
                final AdLoadListener component = (AdLoadListener) this.component;
                Logger2.i("BranchSearchComponent",
                        "BranchSearchComponent autoSuggestRequest, search auto suggestion count= " + (searchResult.value != null ? ((List) searchResult.value).size() : "0, none auto suggest"));
                List<BranchContainer> containers = (List<BranchContainer>) searchResult.value;

                String statusMessage;
                int statusCode;
                TypedWrapper result;

                // Read once and reused for every outcome, success included, so a non-empty error
                // message replaces the default text even when results arrive.
                String searchError = searchResult.error.getErrorMessage();
                // Failure is tested before cancellation, so a result that reports both yields
                // status 15, not 17.
                if (searchResult.error.isFailure()) {
                    // 搜索出错

                    statusCode = 15;
                    statusMessage = searchError;
                    // A null or empty message falls back to the default text stored under the
                    // status code.
                    if (TextUtils.isEmpty(statusMessage)) {
                        statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
                    }
                    // Failure, cancellation and null-list outcomes all carry a null payload.
                    result = new TypedWrapper(statusCode, statusMessage, null);
                    component.onAdLoaded(result);
                    return;
                }

                // 检查搜索是否取消
                if (searchResult.error.wasCancelled(null)) {
                    // 执行了取消搜索的命令

                    statusCode = 17;
                    statusMessage = searchError;
                    if (TextUtils.isEmpty(statusMessage)) {
                        statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
                    }
                    result = new TypedWrapper(statusCode, statusMessage, null);
                    component.onAdLoaded(result);
                    return;
                }

                // A null list gives 16 here, while a non-null but empty list reaches the
                // conversion below and gives 23.
                if (containers == null) {
                    // 没有搜索结果, 返回空.
                    statusCode = 16;
                    statusMessage = searchError;
                    if (TextUtils.isEmpty(statusMessage)) {
                        statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
                    }
                    result = new TypedWrapper(statusCode, statusMessage, null);
                    component.onAdLoaded(result);
                    return;
                }

                {
                    // Container如何转换
                    ArrayList<FinderContainer> finderContainers = new ArrayList<>();
                    for (BranchContainer container : containers) {
                        final List<? extends BranchEntity> entities = container.getContent();
                        // Entity如何转换
                        ArrayList<FinderEntity> finderEntities = new ArrayList<>();
                        // Every entity is treated as an AutoSuggestion and converted through
                        // BranchFinderEntity.fromBranchEntity, with no filtering by container
                        // type.
                        for (BranchEntity.AutoSuggestion entity : (List<BranchEntity.AutoSuggestion>) entities) {
                            finderEntities.add(BranchFinderEntity.fromBranchEntity(entity));
                        }

                        FinderContainer finderContainer = null;
                        if (!finderEntities.isEmpty()) {
                            // Every auto-suggest container gets card type 27 and keeps the header
                            // from the Branch container.
                            finderContainer = new FinderContainer(container.getHeader(), 27, finderEntities);
                        }

                        if (finderContainer == null) {
                            continue; // 没有entity的container不添加
                        }
                        finderContainers.add(finderContainer);
                    }

                    // For example, two containers with no entities leave the list empty, giving
                    // 23; one container with three suggestions gives 14 and a single
                    // FinderContainer.
                    if (finderContainers.isEmpty()) {
                        statusCode = 23;
                    } else {
                        statusCode = 14;
                    }
                    statusMessage = searchError;
                    if (TextUtils.isEmpty(statusMessage)) {
                        statusMessage = (String) SearchStatusMessages.messages.get(statusCode);
                    }
                    // Unlike the earlier returns, the payload here is the list itself, even when
                    // it is empty.
                    result = new TypedWrapper(statusCode, statusMessage, finderContainers);
                    component.onAdLoaded(result);
                    return;
                }
            }
            // Case 0 returns on every path, so control never falls through into this case.
            case 1: {
                final AdLoadListener component = (AdLoadListener) this.component;
                Logger2.i("BranchSearchComponent",
                        "BranchSearchComponent searchRequest, search results count= " + (searchResult.value != null ? ((List) searchResult.value).size() : "0, none results"));
                // 2 is not one of the mapper's named request types (1, 4, 8), so it gets the
                // default codes 6, 8, 7, 21 or 5.
                TypedWrapper result = SearchResultMapper.convertResult(2, searchResult);
                component.onAdLoaded(result);
                return;
            }
            case 2:{
                final AdLoadListener component = (AdLoadListener) this.component;
                Logger2.i("BranchSearchComponent",
                        "BranchSearchComponent appStoreRequest, search appstore count= " + (searchResult.value != null ? ((List) searchResult.value).size() : "0, none appstore"));
                // Request type 4 yields 10, 12, 11, 22 or 9 for failure, cancellation, null, empty
                // and success.
                TypedWrapper result = SearchResultMapper.convertResult(4, searchResult);
                component.onAdLoaded(result);
                return;
            }
            // Any type other than 0, 1 and 2 lands here, and the component is the same AdLoadListener.
            default: {
                final AdLoadListener component = (AdLoadListener)this.component;
                Logger2.i("BranchSearchComponent",
                        "BranchSearchComponent zeroStateRequest, zero search results count= " + (searchResult.value != null ? ((List) searchResult.value).size() : "0, none zero results"));
                // 转换
                TypedWrapper result = SearchResultMapper.convertResult(1, searchResult);
                component.onAdLoaded(result);
                return;
            }
        }
    }
}
