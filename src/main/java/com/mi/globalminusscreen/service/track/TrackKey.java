/*
 * Pairs a string label with a Bundle so the two act as one value key, compared and hashed by both
 * fields.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import app.util.AppUtils;

import java.util.Objects;

public final class TrackKey extends AppUtils {
    public final String label;
    public final Bundle extras;

    public TrackKey(Bundle extras, String key) {
        label = key;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return TrackKey.class.getSimpleName() + "[a=" + label + ", b=" + extras + "]";
    }

    @Override
    public boolean equals(Object other) {
        // android.os.Bundle does not override equals, so two keys match only when they hold the
        // same Bundle instance or both hold null.
        if (other instanceof TrackKey otherObj) {
            String otherKey = otherObj.label;
            return Objects.equals(label, otherKey)
                    && Objects.equals(extras, otherObj.extras);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(label) * 31;
        return result + Objects.hashCode(extras);
    }
}
