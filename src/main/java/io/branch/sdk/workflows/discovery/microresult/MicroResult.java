/*
 * Empty final class with no fields, methods or state.
 */
package io.branch.sdk.workflows.discovery.microresult;

public final class MicroResult {
}
