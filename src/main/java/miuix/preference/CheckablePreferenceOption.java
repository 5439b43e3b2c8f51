package miuix.preference;

/**
 * A selectable option that also reports whether it is drawn as part of a card.
 */
public interface CheckablePreferenceOption extends Selectable {
    boolean isCardEnable();
}
