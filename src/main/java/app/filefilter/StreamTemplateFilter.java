/*
 * Binds a PickerDataManager and a package string so that a stream of PickerStreamTemplate entries
 * can be tested for local removal, and every selector value runs the same branch. Each positive
 * result is also logged through LogAndPrefShortcuts with the package, the template type and the
 * title.
 */
package app.filefilter;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.picker.repository.cache.PickerDataManager;
import com.mi.globalminusscreen.picker.repository.response.PickerStreamTemplate;

import java.util.function.Predicate;

/**
 * Treats pattern as a PickerDataManager and the argument as a PickerStreamTemplate.
 */
public final class StreamTemplateFilter implements Predicate {
    /**
     * The package string passed to the static isIxbeNoChannel check and written into the removal
     * log line.
     */
    public final String target;
    public final Object pattern;
    public final int pos;

    public StreamTemplateFilter(Object obj, String str, int type) {
        this.pos = type;
        this.pattern = obj;
        this.target = str;
    }

    @Override
    public final boolean test(Object obj) {
        Object obj2 = this.pattern;
        switch (this.pos) {
            default:
                PickerStreamTemplate widget = (PickerStreamTemplate) obj;
                PickerDataManager pickerDataManager = (PickerDataManager) obj2;
                pickerDataManager.getClass();
                String pkg = this.target;
                // Runs before the null check on widget, so it is evaluated for every argument,
                // null included.
                boolean isIxbeNo = PickerDataManager.isIxbeNoChannel(pkg);
                boolean z = true;
                // True only for a non-null template of type 21 whose channel passes isIxbeNoChannel. A
                // null widget gives false.
                if (!isIxbeNo || widget == null || widget.templateType != 21) {
                    z = false;
                }
                if (z) {
                    StringBuilder sb = new StringBuilder("checkWidgetInfoForLocal: remove ");
                    // No separator is inserted, so package "a.b" with type 21 logs "remove
                    // a.btemplateType21".
                    sb.append(pkg);
                    sb.append("templateType");
                    sb.append(widget.templateType);
                    LogAndPrefShortcuts.v(sb, widget.title, "PickerDataManager");
                }
                return z;
        }
    }
}
