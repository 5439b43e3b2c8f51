/*
 * Empty interface that declares no methods, so implementers take on no obligations.
 */
package miuix.appcompat.app;

public interface TimePickerDialog$OnTimeSetListener {
}
