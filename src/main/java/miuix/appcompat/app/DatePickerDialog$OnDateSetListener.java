package miuix.appcompat.app;

/**
 * The date picker's answer: the framework's date-set callback (onDateSet with the picked year, month and day), so
 * that a framework DatePickerDialog hands the picked day to an implementor.
 */
public interface DatePickerDialog$OnDateSetListener extends android.app.DatePickerDialog.OnDateSetListener {
}
