package com.mi.selletec.main.nativemodel.shortcut;

import android.content.pm.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A subclass of {@link ArrayList<ShortcutInfo>} that holds the result of a shortcut query,
 * indicating whether the request was successful.
 */
public class ShortcutRequest$QueryResult extends ArrayList<ShortcutInfo> {

    // Indicates the success status of the query request.
    private final boolean mWasSuccess;

    // Default empty instance, marked as successful
    static final ShortcutRequest$QueryResult DEFAULT = new ShortcutRequest$QueryResult(true);

    /**
     * Constructor accepting a list of ShortcutInfo objects.
     * @param shortcuts List of shortcuts to initialize the result
     */
    public ShortcutRequest$QueryResult(List<ShortcutInfo> shortcuts) {
        // Initialize the parent class with shortcuts; if null, use an empty list.
        super(shortcuts == null ? Collections.emptyList() : shortcuts);
        // A list-backed result always counts as successful, even when a null list left it empty.
        mWasSuccess = true; // Default success flag set to true
    }

    /**
     * Constructor that explicitly sets the success flag.
     * @param wasSuccess Boolean flag indicating whether the query was successful
     */
    public ShortcutRequest$QueryResult(boolean wasSuccess) {
        // This constructor leaves the list empty. Passing false lets callers tell a failed query
        // from a successful one that found no shortcuts.
        mWasSuccess = wasSuccess; // Set the success status directly
    }

    /**
     * Returns the success status of the shortcut query.
     * @return True if the query was successful, false otherwise
     */
    public boolean wasSuccess() {
        return mWasSuccess; // Return the success status of the query
    }
}
