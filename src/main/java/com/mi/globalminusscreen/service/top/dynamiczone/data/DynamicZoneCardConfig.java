/*
 * Declares an empty final request type that adds nothing to BsrBaseRequest.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.data;

import network.BsrBaseRequest;

public final class DynamicZoneCardConfig extends BsrBaseRequest {
}
