/*
 * Empty final class whose instance is stored in ActivateRequest.Companion.
 */
package io.branch.search;

public final class ActivateRequestCompanion {
}
