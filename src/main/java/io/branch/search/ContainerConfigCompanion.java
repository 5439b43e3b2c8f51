/*
 * Empty final class whose instance is stored in ContainerConfig.Companion.
 */
package io.branch.search;

public final class ContainerConfigCompanion {
}
