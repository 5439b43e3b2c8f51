package miuix.animation;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: what every Folme
 * style does. setTo jumps to values at once, to animates to them; both take property-value pairs
 * (a FloatProperty or a value's name, then a number), a state or a state's tag, and optionally
 * AnimConfigs. cancel stops the running transitions where they are.
 */
public interface FolmeStyle {

    FolmeStyle setTo(Object... propertyAndValues);

    FolmeStyle to(Object... propertyAndValues);

    void cancel();
}
