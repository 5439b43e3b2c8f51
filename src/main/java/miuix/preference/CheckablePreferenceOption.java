package miuix.preference;

/**
 * A selectable option that also reports whether it is checked.
 */
public interface CheckablePreferenceOption extends Selectable {
    boolean isChecked();
}
