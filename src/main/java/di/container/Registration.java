/*
 * Entry in ServiceLocator's binding set. equals and hashCode depend only on type, so adding a
 * second entry for the same class fails and register reports it. provider carries the bound
 * instance or SafeProvider.
 */
package di.container;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Objects;

public final class Registration {

    public final Class type;
    public Object provider;

    public Registration(Class type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        MethodRecorder.i(11290);
        if (this == other) {
            MethodRecorder.o(11290);
            return true;
        }
        if (!(other instanceof Registration)) {
            MethodRecorder.o(11290);
            return false;
        } else {
            Class ownType = this.type;
            Class otherType = ((Registration) other).type;
            boolean equal = ownType.equals(otherType);
            MethodRecorder.o(11290);
            return equal;
        }
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(11291);
        // The fixed null second element keeps the hash a function of type alone, matching equals.
        int hash = Objects.hash(new Object[] { this.type, null });
        MethodRecorder.o(11291);
        return hash;
    }

}
