package miuix.animation.listener;

import java.util.Collection;

import miuix.animation.property.FloatProperty;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: the state of one
 * animated property in a transition's update. velocity is in units per second; isCompleted turns
 * true once the property has reached its end value.
 */
public class UpdateInfo {

    public final FloatProperty property;
    public double value;
    public double velocity;
    public boolean isCompleted;

    public UpdateInfo(FloatProperty property) {
        this.property = property;
    }

    public float getFloatValue() {
        return (float) value;
    }

    public int getIntValue() {
        return (int) Math.round(value);
    }

    /** The update of the given property, or null. */
    public static UpdateInfo findBy(Collection<UpdateInfo> updateList, FloatProperty property) {
        if (updateList == null || property == null) {
            return null;
        }
        for (UpdateInfo info : updateList) {
            if (info.property == property) {
                return info;
            }
        }
        return findByName(updateList, property.getName());
    }

    /** The update of the property with the given name, or null. */
    public static UpdateInfo findByName(Collection<UpdateInfo> updateList, String name) {
        if (updateList == null || name == null) {
            return null;
        }
        for (UpdateInfo info : updateList) {
            if (name.equals(info.property.getName())) {
                return info;
            }
        }
        return null;
    }
}
