/*
 * Ordered list of entries searched by class, whose methods cast elements differently: describe and
 * the scan methods treat them as Quirk, getEncoder as EncoderEntry and getRegisteredTypes as
 * TransformEntry, so an element of another kind throws ClassCastException.
 */
package app.resource;

import androidx.camera.core.impl.Quirk;

import app.option.StrategyEncoder;
import app.transform2.TransformEntry;

import java.util.ArrayList;
import java.util.List;

public final class EntryList {
    public final ArrayList entries;

    public static String describe(EntryList entryList) {
        ArrayList names = new ArrayList();

        for (Quirk entry : (ArrayList<Quirk>) entryList.entries) {
            names.add(entry.getClass().getSimpleName());
        }

        // Joins the simple class names in list order with " | "; an empty list yields no names.
        return String.join(" | ", names);
    }

    public EntryList(int unused) {
        this.entries = new ArrayList();
    }

    public EntryList(List inputEntries) {
        // Copies the given list, so later changes to it don't reach this one; a null list throws.
        this.entries = new ArrayList(inputEntries);
    }

    public boolean containsType(Class targetType) {
        for (Quirk entry : (ArrayList<Quirk>) this.entries) {
            if (targetType.isAssignableFrom(entry.getClass())) {
                return true;
            }
        }

        return false;
    }

    public Quirk findByClass(Class targetClass) {
        for (Quirk entry : (ArrayList<Quirk>) this.entries) {
            // Matches the exact class, unlike containsType and findAllMatching, which also accept
            // subclasses.
            if (entry.getClass() == targetClass) {
                return entry;
            }
        }

        return null;
    }

    public synchronized StrategyEncoder getEncoder(Class targetClass) {
        int totalEntries = this.entries.size();

        for (int i = 0; i < totalEntries; ++i) {
            EncoderEntry entry = (EncoderEntry) this.entries.get(i);
            // The first entry in insertion order whose data class is the target or a supertype of
            // it wins.
            if (entry.dataClass.isAssignableFrom(targetClass)) {
                return entry.encoder;
            }
        }

        return null;
    }

    public ArrayList findAllMatching(Class targetType) {
        ArrayList matches = new ArrayList();

        for (Quirk entry : (ArrayList<Quirk>) this.entries) {
            if (targetType.isAssignableFrom(entry.getClass())) {
                matches.add(entry);
            }
        }

        return matches;
    }

    public synchronized ArrayList getRegisteredTypes(Class inputResourceClass, Class targetDataClass) {
        ArrayList result = new ArrayList();

        // When the input already is the target type, only the target is returned; for example an
        // Integer input with a Number target gives [Number].
        if (targetDataClass.isAssignableFrom(inputResourceClass)) {
            result.add(targetDataClass);
            return result;
        }

        int entryCount = this.entries.size();

        for (int index = 0; index < entryCount; ++index) {
            TransformEntry entry = (TransformEntry) this.entries.get(index);
            // Otherwise collects each distinct output class that one entry reaches from the input
            // and that fits the target, in first-seen order.
            if (entry.fromClass.isAssignableFrom(inputResourceClass) && targetDataClass.isAssignableFrom(entry.toClass) && !result.contains(entry.toClass)) {
                result.add(entry.toClass);
            }
        }

        return result;
    }
}
