/*
 * Final subclass of BsrBaseRequest that declares no members of its own.
 */
package compat.holder;

import network.BsrBaseRequest;

public final class BaseHolder extends BsrBaseRequest {
}
