/*
 * Empty final class whose instance is stored in ZeroStateRequest.Companion.
 */
package io.branch.search;

public final class ZeroStateRequestCompanion {
}
