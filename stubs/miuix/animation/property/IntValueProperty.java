package miuix.animation.property;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: a named value
 * (see ValueProperty) that is an int.
 */
public class IntValueProperty extends ValueProperty implements IIntValueProperty<Object> {

    public IntValueProperty(String name) {
        super(name);
    }

    @Override
    public int getIntValue(Object target) {
        return Math.round(getValue(target));
    }

    @Override
    public void setIntValue(Object target, int value) {
        setValue(target, value);
    }
}
