package miuix.animation.controller;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import miuix.animation.base.AnimConfig;
import miuix.animation.property.FloatProperty;
import miuix.animation.property.ValueProperty;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: a set of end values
 * under a tag, with the config that animating to it uses. A property is a FloatProperty or the name
 * of a value; one name holds one value, the last added.
 */
public class AnimState {

    private static final AtomicInteger COUNT = new AtomicInteger();

    final Object tag;
    final LinkedHashMap<String, FloatProperty> properties = new LinkedHashMap<>();
    final HashMap<String, Double> values = new HashMap<>();
    private final AnimConfig config = new AnimConfig();

    public AnimState() {
        this("TAG_" + COUNT.incrementAndGet());
    }

    public AnimState(Object tag) {
        this.tag = tag;
    }

    public AnimState add(Object property, int value) {
        return add(property, (double) value);
    }

    public AnimState add(Object property, float value) {
        return add(property, (double) value);
    }

    public AnimState add(Object property, double value) {
        FloatProperty resolved = toProperty(property);
        properties.put(resolved.getName(), resolved);
        values.put(resolved.getName(), value);
        return this;
    }

    public AnimConfig getConfig() {
        return config;
    }

    static FloatProperty toProperty(Object property) {
        if (property instanceof FloatProperty) {
            return (FloatProperty) property;
        }
        if (property instanceof String) {
            return new ValueProperty((String) property);
        }
        throw new IllegalArgumentException("not an animation property: " + property);
    }
}
