/*
 * Empty final class whose instance is stored in SearchRequest.Companion.
 */
package io.branch.search;

public final class SearchRequestCompanion {
}
