/*
 * Empty final class whose instance is stored in AutoSuggestRequest.Companion.
 */
package io.branch.search;

public final class AutoSuggestRequestCompanion {
}
