/*
 * Empty interface that declares no methods.
 */
package miuix.pickerwidget.widget;

public interface PickerCallback {
}
