package io.branch.search.internal.multiprocess;

import io.branch.search.AnalyticsEvent;
import io.branch.search.AppStoreRequest;
import io.branch.search.AutoSuggestRequest;
import io.branch.search.BranchSearchSdk;
import io.branch.search.ResultsCallback;
import io.branch.search.SearchRequest;
import io.branch.search.ZeroStateRequest;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Branch SDK APIs.
 */
public interface MultiprocessApi extends BranchSearchSdk, MultiprocessViewApi {

    /**
     * Runs the SDK doctor.
     *
     * @param callback callback
     */
    @Override
    void sdkDoctor(@NotNull ResultsCallback callback);

    /**
     * Creates an {@link AppStoreRequest} for the given package.
     *
     * @param packageName the package name of the item.
     * @return the request.
     */
    @NotNull
    @Override
    AppStoreRequest appStoreRequest(@NotNull String packageName);

    /**
     * Creates a {@link SearchRequest} for the given query.
     *
     * @param query the search query text.
     * @return the request.
     */
    @NotNull
    @Override
    SearchRequest searchRequest(@NotNull String query);

    /**
     * Creates a {@link ZeroStateRequest}.
     *
     * @return the request.
     */
    @NotNull
    @Override
    ZeroStateRequest zeroStateRequest();

    /**
     * Creates an {@link AutoSuggestRequest} for the given query.
     *
     * @param query the query on which autosuggest logic is performed.
     * @return the request.
     */
    @NotNull
    @Override
    AutoSuggestRequest autoSuggestRequest(@NotNull String query);

    /**
     * Notifies the SDK of local content of the given type.
     *
     * @param type the sub-type for this content.
     * @param data the payload to use.
     */
    @Override
    void onLocalContentUpdate(@NotNull String type, @NotNull Map<String, Object> data);

    /**
     * Opts out of tracking.
     */
    void optOutOfTracking();

    /**
     * Opts in for tracking.
     */
    void optIntoTracking();

    /**
     * Tracks an analytics event.
     *
     * @param event the event.
     */
    void track(@NotNull AnalyticsEvent event);

    /**
     * Clears the local drawable cache.
     */
    @Override
    void clearLocalDrawableCache();

    /**
     * Activates the SDK.
     */
    @Override
    void activate();

    /**
     * Deactivates the SDK.
     */
    void deactivate();

}
