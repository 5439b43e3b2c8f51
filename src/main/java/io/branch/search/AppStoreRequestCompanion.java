/*
 * Empty final class whose instance is stored in AppStoreRequest.Companion.
 */
package io.branch.search;

public final class AppStoreRequestCompanion {
}
