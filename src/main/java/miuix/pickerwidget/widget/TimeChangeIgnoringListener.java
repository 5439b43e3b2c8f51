/*
 * Declares no members of its own beyond implementing OnTimeChangedListener.
 */
package miuix.pickerwidget.widget;

public final class TimeChangeIgnoringListener implements TimePicker.OnTimeChangedListener {
}
