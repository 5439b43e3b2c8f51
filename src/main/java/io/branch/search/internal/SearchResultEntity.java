/*
 * A top-level result that groups child SearchEntity links under one package and user, together
 * with a score, a category and an optional ad state. It can be passed between processes as a
 * Parcel and writes analytics JSON keyed by package name. Both the Parcel constructor and
 * attachLinks point each child's parent back to this result. The field constructor does not do
 * this, so callers of that constructor must call attachLinks afterwards.
 */
package io.branch.search.internal;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.branch.search.internal.sqlite.analytics.UnifiedEntity;
import io.branch.search.ui.EntityAdState;

import java.util.List;

import org.json.JSONObject;

/**
 * A top-level result entity.
 */
public abstract class SearchResultEntity extends AnalyticsEntity {

    public final String packageName;
    public final UserHandle userHandle;
    public final String name;
    public String description;
    public final String adState;
    public final String containerType; // Nullable
    public final String entityType; // Nullable
    public String bundleSourceId; // Nullable
    /**
     * Score is the only numeric field and stays mutable after construction. The Parcel stores it
     * as a float.
     */
    public float score;
    /**
     * The child entities, kept in the order they were given. Each child's parent field is expected
     * to point back here.
     */
    public final List<SearchEntity> links;
    public final SearchResultKind category;

    public SearchResultEntity(@NonNull String queryOrigin,
                       @Nullable String requestId,
                       @Nullable Integer modelIndex,
                       String packageName,
                       UserHandle userHandle,
                       String name,
                       String description,
                       String adState,
                       float score,
                       List<SearchEntity> links,
                       SearchResultKind category,
                       String bundleSourceId,
                       String containerType,
                       String entityType) {
        // The list is stored as given and not copied, so later changes by the caller show through
        // getLinks. Children are not linked back until attachLinks runs.
        super(queryOrigin, requestId, modelIndex);
        this.packageName = packageName;
        this.userHandle = userHandle;
        this.name = name;
        this.description = description;
        this.adState = adState;
        this.score = score;
        this.links = links;
        this.category = category;
        this.bundleSourceId = bundleSourceId;
        this.containerType = containerType;
        this.entityType = entityType;
    }

    /**
     * entityCreator rebuilds the child entities with their concrete type. Fields are read in the
     * same order that writeToParcel writes them.
     */
    public SearchResultEntity(Parcel in, Parcelable.Creator entityCreator) {
        super(in);
        packageName = in.readString();
        userHandle = UserHandle.readFromParcel(in);
        name = in.readString();
        description = in.readString();
        adState = in.readString();
        score = in.readFloat();
        links = in.createTypedArrayList(entityCreator);
        //noinspection ConstantConditions
        for (SearchEntity link : links) {
            // The parent reference is not stored in the Parcel, so it is restored here for every
            // child after reading.
            link.setParent(this);
        }
        // This round trip depends on category.toString giving the constant name that valueOf
        // accepts.
        category = SearchResultKind.valueOf(in.readString());
        bundleSourceId = in.readString();
        containerType = in.readString();
        entityType = in.readString();
    }

    /**
     * Should be called after creation to keep references between an entity and its link handlers.
     */
    public void attachLinks() {
        //noinspection ConstantConditions
        for (SearchEntity link : links) {
            // Calling this more than once is harmless, because each call just sets the same parent
            // again.
            link.setParent(this);
        }
    }

    /**
     * The package name of the source app.
     * @return The sourceApp's package name.
     */
    @NonNull
    public String getPackageName2() { return packageName; }

    @NonNull
    public SearchResultKind getCategory() { return category; }

    @NonNull
    public UserHandle getUserHandle() { return userHandle; }

    /**
     * This entity's name.
     * @return This entity's name
     */
    @NonNull
    public String getName2() { return name; }

    /**
     * This entity's description.
     * @return This entity's description.
     */
    @Nullable
    public String getDescription2() { return description; }

    @Override
    public List<String> getQueries() {
        // Returns null, not an empty list, so callers must check for null when handling results of
        // this type.
        return null;
    }

    @Nullable
    public String getContainerType() {
        return containerType;
    }

    /**
     * Returns the entity type for this search result.
     * @return The entity type for this result.
     */
    @Nullable
    public String getEntityType() {
        return entityType;
    }

    /**
     * Checks if this result has an ad state.
     * @return If this result has an ad state.
     */
    public boolean hasAdState() {
        // True only when EntityAdState.fromValue maps the stored string to a non-null state.
        return getAdState() != null;
    }

    /**
     * Gets the entity result's ad state.
     * @return The entity result's ad state, or null.
     */
    @Nullable
    public EntityAdState getAdState() { return EntityAdState.fromValue(adState); }

    // Parcelable Methods //

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the same order the Parcel constructor reads, starting with the base class
        // fields.
        super.writeToParcel(dest, flags);
        dest.writeString(packageName);
        UserHandle.writeToParcel(userHandle, dest);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(adState);
        dest.writeFloat(score);
        // Each child is written through its own writeToParcel and is read back through the
        // entityCreator passed to the Parcel constructor.
        dest.writeTypedList(links);
        dest.writeString(category.toString());
        dest.writeString(bundleSourceId);
        dest.writeString(containerType);
        dest.writeString(entityType);
    }

    // AnalyticsEntity Overrides //

    @Override
    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Builds the impression payload. The package name, window id, request id and result index
        // are always passed, while the optional fields are added only when non-empty.
        AnalyticsJsonUtil.loadImpression(this, json, "package_name", getPackageName2());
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
        JSONObject json = new JSONObject();
        // Builds the click payload, which matches the impression payload but adds a timestamp
        // taken when this is called.
        AnalyticsJsonUtil.loadClick(this, json, "package_name", getPackageName2());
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
    public JSONObject getParseJson() {
        JSONObject json = new JSONObject();
        // Builds the parse payload, which has no window id or request id.
        AnalyticsJsonUtil.loadParse(this, json, "package_name", getPackageName2());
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
    public JSONObject getRemovalJson(String reason) {
        JSONObject json = new JSONObject();
        // Builds the removal payload, which includes the caller's reason.
        AnalyticsJsonUtil.loadRemoval(this, json, "package_name", getPackageName2());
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
        // Unlike SearchEntity, the user serial number comes from this result's own user handle,
        // and the entity id and shortcut id are always null.
        Context context = BranchSearch.getInstance().getContext();
        long userIdentifier = context.getSystemService(UserManager.class)
                .getSerialNumberForUser(userHandle);

        return new UnifiedEntity(
                requestId,
                index,
                null,
                packageName,
                null,
                userIdentifier,
                System.currentTimeMillis());
    }

    @NonNull
    public List<? extends SearchEntity> getLinks() { return links; }

}
