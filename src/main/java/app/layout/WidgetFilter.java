/*
 * A single check that takes a widget's service key and a map and returns whether to filter the
 * widget.
 */
package app.layout;

import java.util.Map;

public interface WidgetFilter {
    boolean filter(String str, Map map);
}
