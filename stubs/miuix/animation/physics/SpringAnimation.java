package miuix.animation.physics;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringForce;

import miuix.animation.property.FloatProperty;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: a spring that moves
 * a FloatProperty of an object to its final position, run by androidx.dynamicanimation's
 * SpringAnimation. getSpring() gives that spring's force for stiffness, damping and final position.
 */
public class SpringAnimation extends DynamicAnimation {

    public SpringAnimation(Object object, FloatProperty property, float finalPosition) {
        super(new androidx.dynamicanimation.animation.SpringAnimation(object, compat(property),
                finalPosition));
    }

    public SpringForce getSpring() {
        return ((androidx.dynamicanimation.animation.SpringAnimation) animation).getSpring();
    }

    @SuppressWarnings("unchecked")
    private static FloatPropertyCompat<Object> compat(FloatProperty property) {
        return new FloatPropertyCompat<Object>(property.getName()) {
            @Override
            public float getValue(Object object) {
                return property.getValue(object);
            }

            @Override
            public void setValue(Object object, float value) {
                property.setValue(object, value);
            }
        };
    }
}
