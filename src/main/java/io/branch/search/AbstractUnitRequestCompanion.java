/*
 * Empty final class; its only instance is held in AbstractUnitRequest's static Companion field.
 */
package io.branch.search;

public final class AbstractUnitRequestCompanion {}
