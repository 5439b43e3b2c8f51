package miuix.animation;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import miuix.animation.property.FloatProperty;
import miuix.animation.property.IIntValueProperty;
import miuix.animation.property.IntValueProperty;
import miuix.animation.property.ValueProperty;
import miuix.animation.property.ViewProperty;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the object that a
 * Folme animates, with the values it keeps by name. A subclass (new ValueTarget()) is its own
 * object; Folme wraps any other object, held weakly, in one. Values known only by name, and view
 * values of an object that is no view, are kept here; every other property is read from and
 * written to the object itself. Folme's work runs on the main thread: calls from other threads
 * are posted there.
 */
public class ValueTarget {

    private static Handler mainHandler;
    private final WeakReference<Object> ref;
    private final HashMap<String, Double> values = new HashMap<>();
    /** The Folme of a ValueTarget that is its own object (Folme keeps the others' weakly). */
    Folme.SimpleFolmeImpl folme;

    public ValueTarget() {
        ref = null;
    }

    ValueTarget(Object object) {
        ref = new WeakReference<>(object);
    }

    /** The animated object, or null once it is gone. */
    Object object() {
        return ref == null ? this : ref.get();
    }

    @SuppressWarnings("unchecked")
    public double getValue(FloatProperty property) {
        Object object = object();
        String name = property.getName();
        if (isNamed(property)) {
            Double kept = values.get(name);
            if (kept != null) {
                return kept;
            }
            float read = object == null ? Float.NaN : property.getValue(object);
            return Float.isNaN(read) ? 0.0 : read;
        }
        if (object == null || property instanceof ViewProperty && !(object instanceof View)) {
            Double kept = values.get(name);
            return kept == null ? 0.0 : kept;
        }
        if (property instanceof IIntValueProperty) {
            return ((IIntValueProperty) property).getIntValue(object);
        }
        return property.getValue(object);
    }

    @SuppressWarnings("unchecked")
    public void setValue(FloatProperty property, double value) {
        Object object = object();
        String name = property.getName();
        if (isNamed(property)) {
            values.put(name, value);
            if (object != null) {
                property.setValue(object, (float) value);
            }
        } else if (object == null
                || property instanceof ViewProperty && !(object instanceof View)) {
            values.put(name, value);
        } else if (property instanceof IIntValueProperty) {
            ((IIntValueProperty) property).setIntValue(object, (int) Math.round(value));
        } else {
            property.setValue(object, (float) value);
        }
    }

    /** Runs the task now on the main thread, or posts it there from any other. */
    public void post(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler().post(task);
        }
    }

    static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static boolean isNamed(FloatProperty property) {
        return property.getClass() == ValueProperty.class
                || property.getClass() == IntValueProperty.class;
    }
}
