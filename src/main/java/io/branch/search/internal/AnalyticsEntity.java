/*
 * Base class for search entities that analytics follows. Each entity carries a kind, a request id,
 * an optional position index and optional extra text, and subclasses supply the JSON that
 * describes their content. The key joins the first three fields, while the content hash comes from
 * the subclass JSON. The parcel constructor reads the four base fields in the order writeToParcel
 * writes them, and subclasses add their own fields after these. The nested Impression records when
 * viewing began and, once completed, how long it lasted.
 */
package io.branch.search.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * An entity (e.g. result or action) that is subject to analytics.
 */
public abstract class AnalyticsEntity implements Parcelable, Trackable, AnalyticsJsonSource, Identifiable {

    public String kind;
    public String requestId;
    public Integer index;

    /**
     * Optional extra data attached to this entity.
     */
    public String extra;

    public AnalyticsEntity(String kind, String requestId, Integer index) {
        this(kind, requestId, index, Analytics.defaultExtra());
    }

    @Override
    public String getKey() {
        // Joins the fields with dots. For example, kind "app", request "r7" and index 3 give
        // "app.r7.3", and a null index appears as the text "null".
        return kind + "." + requestId + "." + index;
    }

    public AnalyticsEntity(String kind, String requestId, Integer index, String extra) {
        this.kind = kind;
        this.requestId = requestId;
        this.index = index;
        this.extra = extra;
    }

    /**
     * Starts a new impression with the given ratio.
     */
    @Override
    public Impression startImpression(float ratio) {
        return new Impression(ratio);
    }

    public static class Impression {
        public final Long startTime;
        public Long duration;
        public Float ratio;

        public Impression(float ratio) {
            // The start time is fixed in wall-clock milliseconds when the impression is created,
            // so the end time passed to complete must come from the same clock.
            startTime = System.currentTimeMillis();
            this.ratio = ratio;
        }

        public boolean isCompleted() {
            return duration != null;
        }

        /**
         * Stamps the duration of this impression from its end time.
         * @param endTime the end time of this impression.
         */
        public void complete(long endTime) {
            // A duration is stamped only once, and a second call only logs, so the first end time
            // wins. For example, a start of 1000 and an end of 1750 give 750.
            if (isCompleted()) {
                AnalyticsUtil.logSession("encounter being completed again");
                return;
            }
            duration = endTime - startTime;
        }

        public Float getRatio() {
            return ratio;
        }

        public void setRatio(Float ratio) {
            this.ratio = ratio;
        }

        public Long getDuration() {
            return duration;
        }

        public Long getStartTime() {
            return startTime;
        }

    }

    public AnalyticsEntity(Parcel in) {
        kind = in.readString();
        requestId = in.readString();
        int ix = in.readInt();
        // The writer stores a null index as -1, so -1 is turned back into null here; a real index
        // of -1 also comes back as null.
        index = ((ix == -1) ? null : ix);
        extra = in.readString();
    }

    @Override
    public int contentHash() {
        // Hashes the subclass JSON text, so entities whose JSON matches get the same hash even
        // when their keys differ. It returns -1 only when that text is null.
        String forHash = toJson().toString();
        return forHash != null ? forHash.hashCode() : -1;
    }

    @Override public abstract JSONObject toJson();

    @Override
    public String getKind() {
        return kind;
    }

    @NonNull
    public final String getRequestId() {
        return requestId;
    }

    public final Integer getIndex() {
        return index;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(kind);
        dest.writeString(requestId);
        if (index == null) {
            dest.writeInt(-1);
        }
        else {
            dest.writeInt(index);
        }
        dest.writeString(extra);
    }
}
