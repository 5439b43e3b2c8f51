/*
 * Empty final class that declares no fields, constructors or methods.
 */
package io.branch.search.ui;

public final class SearchBarController {}
