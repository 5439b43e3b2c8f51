/*
 * An IOException whose message always says that no online network is available.
 */
package io.branch.search.internal.transport;

import java.io.IOException;

public final class NoNetworkException extends IOException {

    @Override
    public String getMessage() {
        return "No online network is available on the device.";
    }
}
