/*
 * Holds the three record class names whose following brace block JavaExceptionParser strips.
 */
package com.xiaomi.onetrack.parser;

import java.util.ArrayList;

class RecordClassList extends ArrayList<String> {
    {
        add("UidRecord");
        add("ActivityRecord");
        add("ServiceRecord");
    }
}
