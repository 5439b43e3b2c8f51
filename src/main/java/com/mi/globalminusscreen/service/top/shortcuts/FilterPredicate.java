/*
 * Tests values against a names list fixed at construction. The mode, also fixed, decides whether
 * the argument is cast to String or to FunctionLaunch, so passing the other type throws
 * ClassCastException.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.model.ShortcutsSettingItem;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int mode;
    public final ArrayList names;

    public FilterPredicate(ArrayList names, int mode) {
        this.mode = mode;
        this.names = names;
    }

    @Override
    public boolean test(Object value) {
        // mode 0 keeps names missing from the list; any other mode checks a FunctionLaunch against it
        switch (mode) {
            case 0:
                String pkgName = (String) value;
                // ArrayList.contains compares with equals. For example, names [a, b] with value b
                // makes test return false, while value c returns true.
                boolean isContained = this.names.contains(pkgName);
                return !isContained;

            default: {
                FunctionLaunch functionLaunch = (FunctionLaunch) value;
                return ShortcutsSettingItem.matchesSelection(this.names, functionLaunch);
            }
        }
    }
}
