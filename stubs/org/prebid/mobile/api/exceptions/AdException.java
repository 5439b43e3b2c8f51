// Stand-in for Prebid Mobile's AdException (the error a failed load or show reports).
package org.prebid.mobile.api.exceptions;

public class AdException extends Exception {
    public AdException(String type, String message) {
        super(type + ": " + message);
    }
}
