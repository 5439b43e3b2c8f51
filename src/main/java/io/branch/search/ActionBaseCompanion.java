/*
 * Empty final class whose instance is stored in ActionBase.Companion.
 */
package io.branch.search;

public final class ActionBaseCompanion {
}
