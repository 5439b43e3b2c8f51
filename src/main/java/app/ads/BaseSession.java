/*
 * Abstract session type that adds no members of its own to BaseComponent.
 */
package app.ads;

public abstract class BaseSession extends BaseComponent {
}
