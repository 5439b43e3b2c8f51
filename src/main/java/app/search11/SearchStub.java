/*
 * Empty final class that has no members and no behaviour.
 */
package app.search11;

public final class SearchStub {
}
