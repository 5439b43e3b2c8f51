/*
 * Exposes one accessor per animation style: state, hover, touch, visible and blink.
 */
package miuix.animation;

public interface IFolme extends FolmeStyle {

    IStateStyle state();

    IHoverStyle hover();

    ITouchStyle touch();

    IVisibleStyle visible();

    IBlinkStyle blink();

}
