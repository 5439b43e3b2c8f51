/*
 * A request that caps how many suggested apps and links come back, as rows times items per row,
 * checked against remote limits.
 */
package io.branch.search.internal;

import io.branch.search.internal.context.SearchContext;

public class LinksRequest extends DiscoveryRequest {
    public final long appRowLimit;
    public final long appCountLimit;
    public final long linkRowLimit;
    public final long linkCountLimit;
    public final Long requestId;

    /**
     * Widens the int arguments to long. Note the order: items per row comes before row count for
     * each kind.
     */
    public static LinksRequest create(Long requestId, int maxAppsPerRow, int maxAppRows, int maxLinksPerRow, int maxLinkRows) {
        return new LinksRequest(requestId, maxAppsPerRow, maxAppRows, maxLinksPerRow, maxLinkRows);
    }

    /**
     * Returns an error instead of throwing, and returns null when both kinds fit. Each per-row
     * count, each row count and their product must not exceed the remote maximum. For example,
     * with a maximum of 10 apps, 4 per row and 3 rows gives 12, which fails; 3 per row and 3 rows
     * gives 9, which passes.
     */
    public Throwable validate(SearchContext context) {
        long maxApps = context.getConfiguration().getRemote().getMaxZsSuggestedApps();
        long maxLinks = context.getConfiguration().getRemote().getMaxZsSuggestedLinks();

        if ((appCountLimit > maxApps)
            || (appRowLimit > maxApps)
            || (appCountLimit * appRowLimit > maxApps)) {
            return new IllegalArgumentException("Suggested apps count exceeds allowed limit  " + maxApps);
        }

        if ((linkCountLimit > maxLinks)
              || (linkRowLimit > maxLinks)
              || (linkCountLimit * linkRowLimit > maxLinks)) {
            return new IllegalArgumentException("Suggested links count exceeds allowed limit " + maxLinks);
        }

        return null;
    }

    public LinksRequest(Long requestId, long maxAppsPerRow, long maxAppRows, long maxLinksPerRow, long maxLinkRows) {
        this.requestId = requestId;
        this.appCountLimit = maxAppsPerRow;
        this.appRowLimit = maxAppRows;
        this.linkCountLimit = maxLinksPerRow;
        this.linkRowLimit = maxLinkRows;
    }

    public long getAppRowLimit() {
        return appRowLimit;
    }

    public long getAppCountLimit() { return appCountLimit; }

    public long getLinkRowLimit() {
        return linkRowLimit;
    }

    public long getLinkCountLimit() {
        return linkCountLimit;
    }

    public Long getRequestId() {
        return requestId;
    }
}
