/*
 * Abstract base class with no fields or methods of its own.
 */
package io.branch.search.internal;

public abstract class AbstractModel {
}
