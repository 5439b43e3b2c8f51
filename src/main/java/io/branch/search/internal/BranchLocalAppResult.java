/*
 * Local app search result that can be opened. open tries each parsed link handler, then an ad's
 * first link, then a report-only click, then an app launch. It returns null when a step succeeds,
 * or a SearchError otherwise. Outcomes are reported as app events through the navigator API
 * fetched at the start of open. The parent's description field holds the image URL.
 */
package io.branch.search.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.multiprocess.MultiprocessListener;
import io.branch.search.internal.multiprocess.MultiprocessApi;
import io.branch.search.internal.util.NavigatorClientAccessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/** Represents a local app result */
public class BranchLocalAppResult extends SearchResultEntity implements NamedEntity {

    public final String deepLink;
    // Link handlers parsed from the actions JSON, tried in order when the result is opened.
    public final List<LinkHandler> actions;

    public BranchLocalAppResult(String kind,
                         String requestId,
                         Integer index,
                         String packageName,
                         UserHandle userHandle,
                         String name,
                         String imageUrl,
                         String adState,
                         String actionsJson,
                         String deepLink,
                         List links,
                         SearchResultKind resultKind,
                         String contextId,
                         String entityId,
                         String keyword) {
        super(
            kind, requestId, index, packageName, userHandle, name, imageUrl, adState,
            0 /* score */, links, resultKind, contextId, entityId, keyword);
        this.deepLink = deepLink;
        actions = LinkingParser.parse(actionsJson);
    }

    public SearchError open(Context source, ReportingParcelable reportingParcelable) {
        MultiprocessApi api = NavigatorClientAccessor.getNavigatorMethods();
        // Without the navigator API nothing is tried, and CLIENT_NOT_INITIALIZED is returned.
        if (api == null) {
            return new SearchError(SearchError.ErrorType.CLIENT_NOT_INITIALIZED);
        }

        // Try every action
        if (!reportingParcelable.getOnlyDoReporting() && actions != null && !actions.isEmpty()) {
            // Handlers are skipped in report-only mode. The first handler whose attempt succeeds
            // ends the call with null, and its callback reports an event named after that handler.
            for (LinkHandler handler : actions) {
                if (handler.tryOpen(
                    source, this, reportingParcelable,
                    (success, metadata) -> report(api, handler, success, metadata)).successful) {
                    return null;
                }
            }
        }

        // Ads are opened through their first link.
        if (hasAdState()) {
            // For an ad with links, the first link is opened as an ad result and its return value
            // is passed back unchanged. An ad with no links is logged and falls through to the
            // steps below.
            if (getLinks().size() > 0) {
                return ((BranchAdResult) getLinks().get(0)).open(source, reportingParcelable);
            }
            AnalyticsLogger.logMessage("BranchLocalAppResult.openAd", getPackageName());
        }

        // Handle the case where we are supposed to report the click, but not actually take it.
        if (reportingParcelable.getOnlyDoReporting()) {
            // A report-only click is recorded and treated as handled without launching anything.
            api.onAppEvent(this, "report_only_click", null);
            return null;
        }

        // Launch the app.
        if (reportingParcelable.isAvailable(source, getPackageName(), userHandle)) {
            api.onAppEvent(this, "launch_intent", null);
            return null;
        }

        // The case in which we were not able to launch the app.
        AnalyticsLogger.logMessage("BranchLocalAppResult.open", getPackageName());
        api.onAppEvent(this, "failed_click", null);
        // Reached only when no handler, ad, report-only or launch step succeeded.
        return new SearchError(SearchError.ErrorType.ROUTING_ERR_UNABLE_TO_OPEN_APP);
    }

    public final void report(MultiprocessListener reporter, LinkHandler handler, boolean success,
                        JSONObject metadata) {
        // Failed handler attempts send no event.
        if (success) {
            reporter.onAppEvent(this, LinkHandler.getHandlerName(handler), metadata);
        }
    }

    @Override
    public String getPackageName() {
        return getPackageName2();
    }

    @Override
    public String getImageUrl() {
        // Yes, description in this case is a URL rather than a description.
        return description;
    }

    @Override
    public String getDescription() {
        // Always null, because the description field carries the image URL for this result.
        return null;
    }

    @Override
    public String getName() {
        return getName2();
    }

    public List<String> getDeepLinks() {
        // A null or empty deep link gives null rather than an empty list; otherwise the result is
        // a one-element immutable list.
        if (deepLink == null || deepLink.isEmpty()) {
            return null;
        }
        return Collections.singletonList(deepLink);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(deepLink);
        dest.writeList(actions);
    }

    public BranchLocalAppResult(Parcel in) {
        // The parent reads its part using the ad creator. The deep link and the handler list
        // follow, in the order writeToParcel wrote them.
        super(in, BranchAdResult.CREATOR);
        deepLink = in.readString();
        // A result built from a parcel always has a non-null handler list, possibly empty; one
        // built by the other constructor keeps whatever the parser returned.
        actions = new ArrayList<>();
        in.readList(actions, LinkHandler.class.getClassLoader());
    }

    public static final Creator<BranchLocalAppResult> CREATOR =
        new Parcelable.Creator<BranchLocalAppResult>() {
            public BranchLocalAppResult createFromParcel(Parcel in) {
                return new BranchLocalAppResult(in);
            }

            public BranchLocalAppResult[] newArray(int size) {
                return new BranchLocalAppResult[size];
            }
        };
}
