/*
 * Models one search entity built from a server JSON object. It can be passed between processes as
 * a Parcel, opened through its ordered link handlers, and written out as analytics JSON for
 * impression, click, parse and removal events. Handlers parsed from the "linking" array are tried
 * in list order by open and validateLinks. The first ActivityHandler found depth-first among them
 * is cached as the link target, which sets the destination package and the shortcut and user
 * fields of the unified analytics record. The owning SearchResultEntity is attached afterwards
 * through setParent, and the Parcel constructor must read fields in the same order that
 * writeToParcel writes them.
 */
package io.branch.search.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.analytics.VirtualRequest;
import io.branch.search.internal.multiprocess.MultiprocessApi;
import io.branch.search.internal.multiprocess.MultiprocessListener;
import io.branch.search.internal.sqlite.analytics.UnifiedEntity;
import io.branch.search.internal.util.NavigatorClientAccessor;
import io.branch.search.ui.EntityAdState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for search entities.
 */
public abstract class SearchEntity extends AnalyticsEntity implements NamedEntity {

    public String entityId;
    public String name;
    public String description;
    public String imageUrl;
    public String url;
    public String clickTrackingLink;
    public UserHandle userHandle;
    public final String adState;
    public String packageName;
    public final List<LinkHandler> links;
    public SearchResultKind category;
    public final String entityType;
    public String query;
    public String bundleSourceId;
    public final String containerType; // Nullable
    public SearchResultEntity parent;
    /**
     * Holds the cached result of findLinkTarget. It is meaningful only once linkResolved is true.
     */
    public LinkHandler.ActivityHandler linkTarget = null;
    /**
     * This flag lets a null lookup result be cached as well, so an entity with no activity handler
     * is not searched again. The flag is not written to a Parcel, so a copy rebuilt from a Parcel
     * resolves its target again on first use.
     */
    public boolean linkResolved = false;

    public SearchEntity(@NonNull JSONObject json,
                 @NonNull String queryOrigin,
                 @Nullable String requestId,
                 @Nullable Integer modelIndex,
                 @NonNull String url,
                 @NonNull String packageName,
                 @NonNull SearchResultKind category,
                 @NonNull UserHandle userHandle,
                 @Nullable String query) {
        super(queryOrigin, requestId, modelIndex);
        // The descriptive fields come from the JSON through BranchUtil.optStringOrEmpty. The url,
        // package, category, user handle and query are supplied by the caller and are not read
        // from the JSON.
        this.entityId = BranchUtil.optStringOrEmpty(json, "entity_id");
        this.name = BranchUtil.optStringOrEmpty(json, "name");
        this.description = BranchUtil.optStringOrEmpty(json, "description");
        this.imageUrl = BranchUtil.optStringOrEmpty(json, "image_url");
        this.url = url;
        this.packageName = packageName;
        this.clickTrackingLink = BranchUtil.optStringOrEmpty(json, "click_tracking_link");
        this.adState = BranchUtil.optStringOrEmpty(json, "ad_state");
        this.bundleSourceId = BranchUtil.optStringOrEmpty(json, "bundle_source_id");
        this.query = query;

        // Create the link handlers.
        links = new ArrayList<>();
        // A null or empty result from LinkingParser leaves links as an empty list, so links itself
        // is never null after this constructor.
        List<LinkHandler> linkHandlers = LinkingParser.parse(json.optJSONArray("linking"));
        if (linkHandlers != null && !linkHandlers.isEmpty()) {
            links.addAll(linkHandlers);
        }

        // Get the category.
        this.category = category;
        this.userHandle = userHandle;
        // The has() check separates a missing key, stored as null, from a key that is present.
        this.containerType = json.has("container_type") ?
                BranchUtil.optStringOrEmpty(json, "container_type") : null;
        // When the key is missing, the type falls back to "unspecified", so this constructor never
        // leaves entityType null.
        this.entityType = json.has("entity_type") ?
                BranchUtil.optStringOrEmpty(json, "entity_type") : "unspecified";
    }

    /**
     * Called by SearchResultEntity when it builds or unparcels its children, so that each child
     * points back to its owner.
     */
    public void setParent(@NonNull SearchResultEntity parent) {
        this.parent = parent;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and any new field must go in
     * the same place in both. The parent is not stored in the Parcel; the owning
     * SearchResultEntity sets it again after reading.
     */
    public SearchEntity(Parcel in) {
        super(in);
        userHandle = UserHandle.readFromParcel(in);
        entityId = in.readString();
        name = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        packageName = in.readString();
        clickTrackingLink = in.readString();
        adState = in.readString();
        links = new ArrayList<>();
        // The LinkHandler class loader lets readList rebuild the concrete handler subclasses that
        // writeList stored.
        in.readList(links, LinkHandler.class.getClassLoader());
        // The category round trip depends on toString giving the constant name that valueOf
        // accepts.
        category = SearchResultKind.valueOf(in.readString());
        bundleSourceId = in.readString();
        query = in.readString();
        containerType = in.readString();
        entityType = in.readString();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class fields are written first, matching the super(in) call that the Parcel
        // constructor makes first.
        super.writeToParcel(dest, flags);
        UserHandle.writeToParcel(userHandle, dest);
        dest.writeString(entityId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(packageName);
        dest.writeString(clickTrackingLink);
        dest.writeString(adState);
        dest.writeList(links);
        dest.writeString(category.toString());
        dest.writeString(bundleSourceId);
        dest.writeString(query);
        dest.writeString(containerType);
        dest.writeString(entityType);
    }

    // Class Methods //

    /**
     * Opens this search entity through its link handlers.
     *
     * @param context The context to reference.
     * @param unifiedEntity Tells whether the click is only to be reported.
     * @return Null if a link was opened or the click was only reported, else the error that occurred.
     */
    @Nullable
    public SearchError open(@NonNull Context context, @NonNull ReportingParcelable unifiedEntity) {
        // Without a navigator client, the method returns CLIENT_NOT_INITIALIZED before it reports
        // anything or tries any handler.
        MultiprocessApi listener = NavigatorClientAccessor.getNavigatorMethods();
        if (listener == null) {
            return new SearchError(SearchError.ErrorType.CLIENT_NOT_INITIALIZED);
        }

        // In report-only mode, a "report_only_click" event is sent and no handler is tried, so
        // nothing is opened.
        if (unifiedEntity.getOnlyDoReporting()) {
            listener.onLinkEvent(this, "report_only_click", null);
            return null;
        }

        for (LinkHandler handler : links) {
            // Each handler gets a callback bound to itself, so the validation results it produces
            // are reported under that handler's name through dispatchValidation.
            LinkHandler.Response response = handler.tryOpen(
                    context,
                    this,
                    unifiedEntity,
                    (doDirectValidations, probeJson) -> dispatchValidation(
                            this, listener, handler, doDirectValidations, probeJson));

            // The first handler that succeeds ends the loop, and later handlers are not tried.
            if (response.successful) {
                // The link was opened successfully.
                return null;
            }
        }

        // This point is reached when every handler fails, or when links is empty. The failure is
        // logged and a "failed_click" event is sent before the routing error is returned.
        AnalyticsLogger.logMessage("LINK_FAILED_TO_OPEN", entityId);
        listener.onLinkEvent(this, "failed_click", null);
        return new SearchError(SearchError.ErrorType.ROUTING_ERR_UNABLE_TO_OPEN_APP);
    }

    @NonNull
    @Override
    public String getPackageName() { return packageName; }

    /**
     * The name is trimmed on each call, while the stored field keeps its original spacing.
     */
    @NonNull
    @Override
    public String getName() { return name.trim(); }

    @NonNull
    @Override
    public String getImageUrl() { return imageUrl; }

    @NonNull
    @Override
    public String getDescription() { return description; }

    @Override
    @NonNull
    public List<String> getQueries() {
        // Returns an empty list for a null or empty query. Otherwise it returns a one-element list
        // from Arrays.asList, which has a fixed size.
        if (TextUtils.isEmpty(query)) {
            return new ArrayList<>();
        } else {
            return Arrays.asList(query);
        }
    }

    /** The package that opening this entity goes to: its activity target's package, else its own. */
    public String getDestinationPackageName() {
        LinkHandler.ActivityHandler target = getLinkTarget();
        // Example: for a target with package "b" on an entity with package "a", the result is "b".
        // With no target, or a target whose package is null, the result is "a".
        return target != null && target.packageName != null ? target.packageName : packageName;
    }

    @Nullable
    public LinkHandler.ActivityHandler getLinkTarget() {
        // The depth-first search runs only on the first call, and later calls return the cached
        // value even if links has changed since.
        if (!linkResolved) {
            linkTarget = findLinkTarget(links);
            linkResolved = true;
        }

        return linkTarget;
    }

    @Nullable
    public final LinkHandler.ActivityHandler findLinkTarget(@NonNull List<LinkHandler> links) {
        for (LinkHandler link : links) {
            if (link instanceof LinkHandler.ActivityHandler) {
                return (LinkHandler.ActivityHandler) link;
            } else if (link instanceof LinkHandler.GroupHandler) {
                LinkHandler.ActivityHandler result =
                        findLinkTarget(((LinkHandler.GroupHandler) link).getHandlers());

                if (result != null) {
                    return result;
                }
            }
        }

        return null;
    }

    @Nullable
    public String getContainerType() {
        return containerType;
    }

    @NonNull
    public String getEntityType() {
        return entityType;
    }

    @Nullable
    public String getClickTrackingLink() { return clickTrackingLink; }

    @Nullable
    public EntityAdState getAdState() { return EntityAdState.fromValue(adState); }

    @Nullable
    public String getUrl() { return url; }

    @Override
    @NonNull
    public JSONObject toJson() {
        // Builds the impression payload. The analytics window id, request id and result index are
        // always passed, while the entity id, container type, entity type, ad state and bundle
        // source id are added only when they are non-empty.
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(entityId)) {
            AnalyticsJsonUtil.loadImpression(this, json, "entity_id", entityId);
        }
        AnalyticsJsonUtil.loadImpression(this, json, "analytics_window_id", getExtra());
        AnalyticsJsonUtil.loadImpression(this, json, "request_id", getRequestId());
        AnalyticsJsonUtil.loadImpression(this, json, "result_id", getIndex());
        if (!TextUtils.isEmpty(containerType)) {
            AnalyticsJsonUtil.loadImpression(this, json, "container_type", containerType);
        }
        if (!TextUtils.isEmpty(entityType)) {
            AnalyticsJsonUtil.loadImpression(this, json, "entity_type", entityType);
        }
        if (!TextUtils.isEmpty(adState)) {
            AnalyticsJsonUtil.loadImpression(this, json, "ad_state", adState);
        }
        if (!TextUtils.isEmpty(bundleSourceId)) {
            AnalyticsJsonUtil.loadImpression(this, json, "bundle_source_id", bundleSourceId);
        }
        return json;
    }

    @NonNull
    public JSONObject toAnalyticsJson() {
        // Builds the click payload. It has the same fields as the impression payload plus a
        // timestamp taken at the moment of the call.
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(entityId)) {
            AnalyticsJsonUtil.loadClick(this, json, "entity_id", entityId);
        }
        AnalyticsJsonUtil.loadClick(this, json, "analytics_window_id", getExtra());
        AnalyticsJsonUtil.loadClick(this, json, "request_id", getRequestId());
        AnalyticsJsonUtil.loadClick(this, json, "timestamp", System.currentTimeMillis());
        AnalyticsJsonUtil.loadClick(this, json, "result_id", getIndex());
        if (!TextUtils.isEmpty(containerType)) {
            AnalyticsJsonUtil.loadClick(this, json, "container_type", containerType);
        }
        if (!TextUtils.isEmpty(entityType)) {
            AnalyticsJsonUtil.loadClick(this, json, "entity_type", entityType);
        }
        if (!TextUtils.isEmpty(adState)) {
            AnalyticsJsonUtil.loadImpression(this, json, "ad_state", adState);
        }
        if (!TextUtils.isEmpty(bundleSourceId)) {
            AnalyticsJsonUtil.loadClick(this, json, "bundle_source_id", bundleSourceId);
        }
        return json;
    }

    @NonNull
    @Override
    public JSONObject getParseJson() throws JSONException {
        // Builds the parse payload. It has the package name and result index but no window or
        // request id.
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(entityId)) {
            AnalyticsJsonUtil.loadParse(this, json, "entity_id", entityId);
        }
        AnalyticsJsonUtil.loadParse(this, json, "package_name", getPackageName());
        AnalyticsJsonUtil.loadParse(this, json, "result_id", getIndex());
        if (!TextUtils.isEmpty(containerType)) {
            AnalyticsJsonUtil.loadParse(this, json, "container_type", containerType);
        }
        if (!TextUtils.isEmpty(entityType)) {
            AnalyticsJsonUtil.loadParse(this, json, "entity_type", entityType);
        }
        if (!TextUtils.isEmpty(adState)) {
            AnalyticsJsonUtil.loadImpression(this, json, "ad_state", adState);
        }
        if (!TextUtils.isEmpty(bundleSourceId)) {
            AnalyticsJsonUtil.loadParse(this, json, "bundle_source_id", bundleSourceId);
        }
        return json;
    }

    @NonNull
    @Override
    public JSONObject getRemovalJson(@Nullable String reason) {
        // Builds the removal payload, which carries the caller's reason next to the package name
        // and result index.
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(entityId)) {
            AnalyticsJsonUtil.loadRemoval(this, json, "entity_id", entityId);
        }
        AnalyticsJsonUtil.loadRemoval(this, json, "package_name", getPackageName());
        AnalyticsJsonUtil.loadRemoval(this, json, "result_id", getIndex());
        AnalyticsJsonUtil.loadRemoval(this, json, "reason", reason);
        if (!TextUtils.isEmpty(containerType)) {
            AnalyticsJsonUtil.loadRemoval(this, json, "container_type", containerType);
        }
        if (!TextUtils.isEmpty(entityType)) {
            AnalyticsJsonUtil.loadRemoval(this, json, "entity_type", entityType);
        }
        if (!TextUtils.isEmpty(adState)) {
            AnalyticsJsonUtil.loadImpression(this, json, "ad_state", adState);
        }
        if (!TextUtils.isEmpty(bundleSourceId)) {
            AnalyticsJsonUtil.loadRemoval(this, json, "bundle_source_id", bundleSourceId);
        }
        return json;
    }

    @NonNull
    @Override
    public UnifiedEntity prepareUnifiedEntity() {
        // The shortcut id and the user serial number both come from the link target, not from the
        // entity's own user handle. Without a target, both are null in the record.
        LinkHandler.ActivityHandler target = getLinkTarget();
        String shortcutId = target == null ? null : target.shortcutId;
        Long userId = target == null ? null : BranchSearch.getInstance().getContext()
                .getSystemService(UserManager.class).getSerialNumberForUser(target.userHandle);

        return new UnifiedEntity(
                requestId,
                index,
                entityId,
                packageName,
                shortcutId,
                userId,
                System.currentTimeMillis());
    }

    @NonNull public SearchResultKind getCategory() { return category; }
    public boolean hasAdState() { return getAdState() != null; }

    /**
     * A static entry point used by the callback in open. It forwards to the instance method on the
     * given entity.
     */
    public static void dispatchValidation(SearchEntity entity,
            MultiprocessApi client,
            LinkHandler linkHandler,
            boolean doDirectValidations,
            JSONObject probeJson) {
        entity.sendValidation(
                client,
                linkHandler,
                doDirectValidations,
                probeJson);
    }

    private void sendValidation(
            MultiprocessApi client,
            LinkHandler linkHandler,
            boolean doDirectValidations,
            JSONObject probeJson) {

        // With direct validations on, the probe JSON is sent to the client as a link event named
        // after the handler. Otherwise a non-null probe is only logged, and a null probe produces
        // nothing.
        if (doDirectValidations) {
            client.onLinkEvent(
                    this,
                    LinkHandler.getHandlerName(linkHandler),
                    probeJson);
        } else if (probeJson != null) {
            AnalyticsLogger.logMessage("LINK_VALIDATION", probeJson.toString());
        }
    }

    public boolean validateLinks(@Nullable VirtualRequest request) {
        // The quick isValid pass runs first, and the slower probing runs only if no handler passes
        // it.
        for (LinkHandler linkHandler : links) {
            if (linkHandler.isValid()) {
                return true;
            }
        }

        // Probing needs the SDK instance. If getInstance returns null, no probing is done and the
        // entity fails validation.
        BranchSearch search = BranchSearch.getInstance();
        StringBuilder message = new StringBuilder("Entity failed the linking validation test.");

        if (search != null) {
            SdkContext context = new ContextHolder(search.getContext());
            for (LinkHandler linkHandler : links) {
                // Each handler is probed with the configured policy, and the first successful
                // probe accepts the entity.
                ProbeResult probeResult = linkHandler.probe(
                        context,
                        this,
                        search.getConfiguration().policy);

                if (probeResult.isSuccessful()) {
                    return true;
                }

                String probeErrorMessage = probeResult.getMessage();
                if (probeErrorMessage != null) {
                    // Failure messages are collected in handler order. For example, errors "x" and
                    // "y" give "Entity failed the linking validation test. x y".
                    message.append(" ").append(probeErrorMessage);
                }
            }
        }

        // The removal is recorded only when a request is given, but false is returned either way.
        // An empty links list always ends here.
        if (request != null) {
            request.addRemoval(this, message.toString());
        }

        return false;
    }

    @Nullable
    public SearchResultEntity getParent() {
        return parent;
    }
}
