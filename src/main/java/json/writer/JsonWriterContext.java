/*
 * Tracks where a JSON writer is in the nesting of arrays and objects. Each context stores its kind
 * in b_4 (1 array, 2 object, other root), a parent link, one cached child, and a counter c that
 * starts at -1. openArray and openObject descend one level, reusing the cached child when there is
 * one. For objects, writeName must precede each value's nextToken call, and an optional
 * DrasatiaAttestationClient can reject repeated names.
 */
package json.writer;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.e_2;
import com.fasterxml.jackson.core.h_2;
import com.mi.globalminusscreen.valvalor.database.DrasatiaAttestationClient;

public final class JsonWriterContext extends h_2 {
    /**
     * Null turns off the duplicate-name check; each child gets its own instance built from the
     * same primary.
     */
    public DrasatiaAttestationClient state;
    public final JsonWriterContext parent;
    /**
     * One child per level is reused, so a context returned earlier is reset when its parent opens
     * another nested array or object.
     */
    public JsonWriterContext child;
    public String currentName;
    public Object value;

    public boolean nameWritten;

    public JsonWriterContext(int type, JsonWriterContext parent, DrasatiaAttestationClient state) {
        super((byte) 0, 0);
        b_4 = type;
        this.parent = parent;
        this.state = state;
        // -1 means nothing has been written yet; the first nextToken raises it to 0.
        this.c = -1;
    }

    @Override
    public final String c() {
        return currentName;
    }

    @Override
    public final Object d() {
        return value;
    }

    @Override
    public final h_2 f() {
        return parent;
    }

    @Override
    public final void o(Object currValue) {
        value = currValue;
    }

    // context type 1: array
    public final JsonWriterContext openArray() {
        JsonWriterContext child = this.child;
        if (child == null) {
            child = new JsonWriterContext(
                1, this, (state == null) ? null : new DrasatiaAttestationClient(state.primary));
            this.child = child;
            return child;
        }
        // reuse the cached child context
        child.b_4 = 1;
        child.c = -1;
        child.currentName = null;
        child.nameWritten = false;
        child.value = null;
        DrasatiaAttestationClient childState = child.state;
        if (childState != null) {
            childState.firstName = null;
            childState.secondName = null;
            childState.seenNames = null;
        }
        return child;
    }

    // context type 2: object
    public final JsonWriterContext openObject() {
        JsonWriterContext child = this.child;
        if (child == null) {
            child = new JsonWriterContext(
                2, this, (state == null) ? null : new DrasatiaAttestationClient(state.primary));
            this.child = child;
            return child;
        }
        // reuse the cached child context
        child.b_4 = 2;
        child.c = -1;
        child.currentName = null;
        child.nameWritten = false;
        child.value = null;
        DrasatiaAttestationClient childState = child.state;
        if (childState != null) {
            childState.firstName = null;
            childState.secondName = null;
            childState.seenNames = null;
        }
        return child;
    }

    /**
     * Returns 0 for the first name in an object, 1 for a later one, and 4 outside an object or
     * while a name still awaits its value.
     */
    public final int writeName(String name) {
        // a name is only accepted in an object context that is not already waiting for a value
        if (b_4 == 2 && !nameWritten) {
            nameWritten = true;
            currentName = name;
            // The duplicate check runs after the name is stored; the throw escapes unchecked
            // through sneakyThrow.
            if (state != null && state.isDuplicate(name)) {
                Object source = state.primary;
                throw sneakyThrow(new JsonGenerationException("Duplicate field '" + name + "'",
                        source instanceof e_2 ? (e_2) source : null));
            }
            // For example, after one complete field c is 0, so the next name returns 1 to signal
            // that a separator comes first.
            if (c >= 0) {
                return 1;
            }
            return 0;
        }
        return 4;
    }

    /**
     * In an object, returns 5 when no name is pending and leaves c unchanged; otherwise it clears
     * the flag, advances c and returns 2.
     */
    public final int nextToken() {
        int type = b_4;
        if (type == 2) {
            if (!nameWritten) {
                return 5;
            }
            nameWritten = false;
            c++;
            return 2;
        }
        if (type == 1) {
            // Post-increment: the first array value sees -1 and returns 0, and later values return
            // 1.
            if (this.c++ >= 0) {
                return 1;
            }
        } else { // any other context type
            // Pre-increment: the first root value brings c to 0 and returns 0, and any later one
            // returns 3.
            if (++this.c != 0) return 3;
        }
        return 0;
    }

    // JsonGenerationException is checked; rethrow it without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
