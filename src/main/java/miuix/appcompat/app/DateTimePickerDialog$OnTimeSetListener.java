package miuix.appcompat.app;

/**
 * A callback to be invoked when the time was set in the DateTimePickerDialog
 */
public interface DateTimePickerDialog$OnTimeSetListener {
}
