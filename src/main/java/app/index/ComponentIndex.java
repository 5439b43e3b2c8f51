package app.index;

import java.util.ArrayList;
import java.util.Iterator;


import app.privacy.hide.LaunchableAppChecker;

public abstract class ComponentIndex {
    public static final ArrayList entries = new ArrayList<>();

    /**
     * Returns the position of the first entry for which kotlin.text.StringsKt.equals(entry, start, true) holds, or -1.
     * The list is filled from cachedEntries only when it is empty. If that cache is empty too, the
     * copy is attempted again on the next call.
     */
    public static int indexOfIgnoreCase(String start) {
        ArrayList entries = ComponentIndex.entries;
        if (entries.isEmpty()) {
            entries.addAll(new ArrayList(LaunchableAppChecker.cachedEntries));
        }

        Iterator iterator = entries.iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (kotlin.text.StringsKt.equals((String) iterator.next(), start, true)) {
                break;
            }
            index++;
        }

        Integer res = index;
        if (index == -1)
            res = null;

        return res != null ? res.intValue() : -1;
    }

}
