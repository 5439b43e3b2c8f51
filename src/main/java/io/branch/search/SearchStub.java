/*
 * Declares an empty final class that holds no state and defines no behaviour.
 */
package io.branch.search;

public final class SearchStub {}
