package miuix.animation;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the blink style that
 * IFolme.blink() gives. No caller uses any of its members.
 */
public interface IBlinkStyle {
}
