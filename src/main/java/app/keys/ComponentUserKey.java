/*
 * Map key that pairs a component with a user. Equality compares both parts, and the hash is
 * computed once in the constructor from the two final fields.
 */
package app.keys;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Arrays;

public class ComponentUserKey {

    public final ComponentName component;
    public final UserHandle user;
    public final int hash;

    /**
     * Creates a {@link ComponentUserKey} that identifies a component for a user.
     */
    public ComponentUserKey(ComponentName component, UserHandle user) {
        // throw null raises a NullPointerException, so neither part can ever be null.
        if (component == null || user == null) {
            throw null;
        }
        this.component = component;
        this.user = user;
        hash = Arrays.hashCode(new Object[]{component, user});
    }

    @Override
    public final boolean equals(Object o) {
        ComponentUserKey other = (ComponentUserKey) o;
        return other.component.equals(component) && other.user.equals(user);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        // The result is the flattened component, a hash sign, then the user's hash code.
        return component.flattenToString() + "#" + user.hashCode();
    }
}
