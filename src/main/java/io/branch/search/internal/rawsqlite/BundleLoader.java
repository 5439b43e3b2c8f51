/*
 * Parses a JSON bundle object from an InputStream and passes each recognised top-level key to a
 * BundleConsumer as soon as it is read. loadBundle wraps readBundle, logs any IOException or
 * IllegalStateException, and returns false. Because values are handed over in stream order, the
 * consumer may already have received some items when a later failure occurs. Unknown keys are
 * skipped.
 */
package io.branch.search.internal.rawsqlite;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.rawsqlite.bundle.BundleAction;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reads a bundle from an input stream and hands its items to a consumer
 */
public abstract class BundleLoader {

    /**
     * Loads from stream
     *
     * @param in stream
     * @param consumer functional consumer
     * @return true if the stream was read completely, false on failure
     */
    public static boolean loadBundle(
            @NonNull InputStream in,
            @NonNull BundleConsumer consumer) {
        try {
            readBundle(in, consumer);
            return true;
        } catch (IllegalStateException | IOException exception) {
            AnalyticsLogger.logError("BRANCH_BundlerLoader.load", exception);
            BranchLogger.error(LogCategory.BundleUpdates,
                    "Failed to load from stream", exception);
            return false;
        }
    }

    public static void readBundle(@NonNull InputStream in,
                                  @NonNull BundleConsumer consumer) throws IOException {
        // One Gson instance serves both the remote-config case and the actions case for this call.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .create();
        // Closing the reader also closes the InputStreamReader and the caller's stream; the reader
        // decodes with the platform default charset.
        try (JsonReader reader = new JsonReader(new InputStreamReader(in))) {
            // The bundle must be a single JSON object, and any other top-level value fails here.
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                switch (key) {
                    case "request_id":
                        // nextString also accepts a JSON number and returns it as text.
                        String requestId = reader.nextString();
                        BranchLogger.debug(LogCategory.BundleUpdates,
                                "Received Request ID " + requestId);
                        consumer.acceptRequestId(requestId);
                        break;
                    case "min_refresh_wait_millis":
                        // nextLong also parses a quoted numeric string, for example "60000".
                        long ttl = reader.nextLong();
                        BranchLogger.debug(LogCategory.BundleUpdates,
                                "Received Bundle Update TTL " + ttl);
                        consumer.acceptTtl(ttl);
                        break;
                    case "api_remote_configuration":
                        //noinspection unchecked
                        Map<String, Object> properties =
                                (Map<String, Object>) gson.fromJson(reader, Map.class);
                        if (properties != null) {
                            JSONObject configObj = new JSONObject(properties);
                            consumer.acceptRemoteConfig(configObj);
                            BranchLogger.debug(LogCategory.BundleUpdates,
                                    "Received remote config " + configObj);
                        } else {
                            BranchLogger.debug(
                                    LogCategory.BundleUpdates, "Received remote config was null");
                        }
                        break;
                    case "actions":
                        // Each array element is bound to a BundleAction and handed to the consumer
                        // at once, so the action list is never buffered.
                        reader.beginArray();
                        // This is a 1-based position used only in the debug log.
                        int i = 1;
                        while (reader.hasNext()) {
                            BundleAction action = gson.fromJson(reader, BundleAction.class);
                            BranchLogger.debug(LogCategory.BundleUpdates,
                                    "getting next action " + i + ": " + action.getAction());
                            i++;
                            consumer.acceptAction(action);
                        }
                        reader.endArray();
                        BranchLogger.debug(
                                LogCategory.BundleUpdates, "Completed updating bundle actions");
                        break;
                    default:
                        BranchLogger.debug(LogCategory.BundleUpdates, "Unknown bundle item key " + key);
                        // skipValue consumes the entire value, including nested arrays or objects,
                        // so the loop resumes at the next key.
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
        }
    }
}
