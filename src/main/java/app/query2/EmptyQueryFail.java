/*
 * Failure value for an empty query: all instances are equal to each other and share one fixed hash
 * and one text.
 */
package app.query2;

import app.bridge.CommonUtils;

public final class EmptyQueryFail extends CommonUtils {
    @Override
    public boolean equals(Object other) {
        if (this == other || (other instanceof EmptyQueryFail)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same constant for every instance, which keeps it consistent with equals.
        return Integer.hashCode(-100) * 31 - 1507866833;
    }

    @Override
    public String toString() {
        return "Fail(code=-100, msg=query is empty)";
    }
}
