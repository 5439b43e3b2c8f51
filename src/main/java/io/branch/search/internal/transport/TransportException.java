/*
 * An IOException with a caller-supplied message that AnalyticsRetryInterceptor never retries.
 */
package io.branch.search.internal.transport;

import java.io.IOException;

public class TransportException extends IOException {
    public TransportException(String message) {
        super(message);
    }
}
