/*
 * A base type holding a single mutable position for subclasses.
 */
package model.base;

public abstract class BaseCounter {
    public int position;

}
