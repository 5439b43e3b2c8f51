package miuix.animation.base;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the ease and delay
 * of one property, given to AnimConfig.setSpecial.
 */
public class AnimSpecialConfig extends AnimConfig {
}
