/*
 * Holds one app shortcut for a given user and turns it into a row for the local_entities table:
 * fillValues writes every column named in TABLE_SCHEMA, including a JSON linking array built by
 * toJsonArray. Identity, in equals, hashCode and the schema's primary key alike, is package name,
 * user id and shortcut id.
 */
package io.branch.search.internal.sqlite;

import android.content.ContentValues;

import androidx.annotation.NonNull;

import io.branch.search.internal.BranchUtil;
import io.branch.search.internal.analytics.AnalyticsLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a local shortcut.
 */
public class LocalShortcut implements ContentRow {

    public final String packageName;
    public final Long userId;
    public final String shortcutId;
    public final String hashedShortcutId;
    public final String name;
    public final int rank;
    public final boolean isDynamic;

    @Override
    public Table getFlowType() {
        return Table.local_entities;
    }

    public LocalShortcut(@NonNull String packageName, @NonNull Long userId, @NonNull String shortcutId,
                  @NonNull String hashedShortcutId, String name, int rank, boolean isDynamic) {
        this.packageName = packageName;
        this.userId = userId;
        this.shortcutId = shortcutId;
        this.hashedShortcutId = hashedShortcutId;
        this.name = name;
        this.rank = rank;
        this.isDynamic = isDynamic;
    }

    /**
     * Derives hashedShortcutId from shortcutId with BranchUtil.sha256Hex, so both constructors
     * leave it set.
     */
    public LocalShortcut(@NonNull String packageName, @NonNull Long userId,
                         @NonNull String shortcutId, String name, int rank, boolean isDynamic) {
        this(packageName, userId, shortcutId, BranchUtil.sha256Hex(shortcutId), name, rank, isDynamic);
    }

    @Override
    public void fillValues(@NonNull ContentValues v) {
        v.put("package_name", packageName);
        v.put("user_id", userId);
        v.put("shortcut_id", shortcutId);
        v.put("hashed_shortcut_id", hashedShortcutId);
        v.put("is_dynamic", isDynamic);
        v.put("name", name);
        v.put("rank", rank);
        // linking stores the JSON array as text; if building it failed, the column gets an empty
        // array.
        v.put("linking", toJsonArray().toString());
    }

    public JSONArray toJsonArray() {
        try {
            JSONObject object = new JSONObject();
            object.put("@type", "shortcut");
            object.put("id", shortcutId);
            object.put("isDynamic", isDynamic);
            object.put("user", userId);
            JSONArray array = new JSONArray();
            array.put(object);
            return array;
        } catch (JSONException e) {
            AnalyticsLogger.logError("LocalShortcut.createShortcutHandler", e);
            return new JSONArray();
        }
    }

    public String getKey() {
        // Uses the hashed id rather than the raw one; e.g. package p, hash h and user 10 give
        // "p:h:10".
        return packageName + ':' + hashedShortcutId + ':' + userId;
    }

    @Override
    public boolean equals(Object object) {
        // Compares only package name, user id and shortcut id, matching the table's primary key;
        // name, rank, dynamic flag and hashed id are ignored. All three must be non-null, as the
        // constructors require.
        if (object instanceof LocalShortcut) {
            LocalShortcut local = (LocalShortcut)object;
            return local.packageName.equals(packageName)
                    && local.userId.equals(userId)
                    && local.shortcutId.equals(shortcutId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, so equal shortcuts hash alike.
        int result = packageName.hashCode();
        result = 31 * result + userId.hashCode();
        result = 31 * result + shortcutId.hashCode();
        return result;
    }
    
    /**
     * Column names here match the keys written by fillValues; the composite primary key means a
     * second row with the same package, user and shortcut id conflicts.
     */
    public static String TABLE_SCHEMA = "`package_name` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `shortcut_id` TEXT NOT NULL, "
            + "`hashed_shortcut_id` TEXT NOT NULL, `is_dynamic` BOOLEAN NOT NULL, `name` TEXT NOT NULL, "
            + "`rank` INTEGER NOT NULL, `linking` TEXT NOT NULL, "
            + "PRIMARY KEY(`package_name`, `user_id`, `shortcut_id`)";
}
