/*
 * An abstract base type that declares no members and adds no behaviour.
 */
package app.filefilter;

public abstract class BaseFileFilter  {}
