package miuix.animation.property;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: a property whose
 * value is an int. Folme's transitions write such a property through setIntValue, rounding the
 * animated value.
 */
public interface IIntValueProperty<T> {

    int getIntValue(T object);

    void setIntValue(T object, int value);
}
