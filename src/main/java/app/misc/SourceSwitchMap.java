package app.misc;

/**
 * Declares no members and is abstract, so it is never instantiated.
 */
public abstract class SourceSwitchMap {
}
