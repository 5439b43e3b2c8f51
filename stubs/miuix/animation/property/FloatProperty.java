package miuix.animation.property;

import android.util.Property;

/**
 * Stand-in for the property type of the maker's UI animation library (Folme), written from its
 * callers: a named float value of an object, read and written through getValue and setValue. It is
 * also an android.util.Property, so PropertyValuesHolder and ObjectAnimator can drive it.
 */
public abstract class FloatProperty<T> extends Property<T, Float> {

    public FloatProperty(String name) {
        super(Float.class, name);
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);

    @Override
    public Float get(T object) {
        return getValue(object);
    }

    @Override
    public void set(T object, Float value) {
        setValue(object, value);
    }
}
