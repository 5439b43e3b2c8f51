/*
 * Contract for tab-style controls that expose an index and a count, with reset and dismiss
 * operations.
 */
package miuix.miuixbasewidget.widget;

public interface TabViewHelper {
    void dismiss();

    void reset();

    void setIndex(int index);

    int getIndex();

    int getCount();

}
