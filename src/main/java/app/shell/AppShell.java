/*
 * Request type that adds nothing to BsrBaseRequest.
 */
package app.shell;

import network.BsrBaseRequest;

public final class AppShell extends BsrBaseRequest {
}
