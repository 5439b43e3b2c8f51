/*
 * Value provider that adds hooks to parse a response, a request and an event, and to serialize an
 * event.
 */
package app.ads;

import dramerex.h60;
import dramerex.jw0;
import dramerex.zw0;

public interface ResponseParser extends ValueProvider {
    Object parseResponse(h60 httpResponse);

    Object parseRequest(jw0 httpRequest);

    Object parseEvent(zw0 event);

    Object serializeEvent(zw0 event);
}
