/*
 * Empty final class whose instance is stored in SearchRequestBase.Companion.
 */
package io.branch.search;

public final class SearchRequestBaseCompanion {
}
