package com.mi.globalminusscreen.service.operation;

import com.mi.globalminusscreen.service.sports.DorbeToWidgetProvider;

import java.util.ArrayList;

/**
 * List seeded with a single entry, the fully qualified class name of DorbeToWidgetProvider.
 */
class OperationManager2$1 extends ArrayList<String> {
    public OperationManager2$1() {
        this.add(DorbeToWidgetProvider.class.getName());
    }
}
