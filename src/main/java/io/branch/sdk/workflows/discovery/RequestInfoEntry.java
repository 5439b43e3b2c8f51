/*
 * Value object pairing a data map with an extras map, compared and hashed by both.
 */
package io.branch.sdk.workflows.discovery;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestInfoEntry {
    public final LinkedHashMap data;
    public final Object extras;

    public RequestInfoEntry(LinkedHashMap data, Map extras) {
        this.data = data;
        this.extras = extras;
    }

    /**
     * Both fields are compared with equals, so equality follows map contents; a null field in this
     * entry makes the call throw unless other is this same object.
     */
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RequestInfoEntry) {
                RequestInfoEntry entry = (RequestInfoEntry) other;
                if (this.data.equals(entry.data)
                        && this.extras.equals(entry.extras)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Combines both hashes as data * 31 + extras, consistent with equals.
     */
    @Override
    public final int hashCode() {
        return this.data.hashCode() * 31 + this.extras.hashCode();
    }

    @Override
    public final String toString() {
        return "RequestInfoEntryImpl(data=" + this.data + ", extras=" + this.extras + ')';
    }
}
