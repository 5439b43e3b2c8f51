/*
 * Defines the abstract step that turns an HttpRequest into an HttpResponse; subclasses supply the
 * transport.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.cciccio;

import com.zeus.gmc.sdk.mobileads.columbus.remote.module.HttpRequest;

public abstract class HttpExecutor {
    public abstract HttpResponse execute(HttpRequest httpRequest);
}
