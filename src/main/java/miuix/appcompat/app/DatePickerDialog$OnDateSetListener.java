package miuix.appcompat.app;

/**
 * Declares no methods, so implementors take on no callbacks through it.
 */
public interface DatePickerDialog$OnDateSetListener {
}
