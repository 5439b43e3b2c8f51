package ud;

/**
 * Marker type of the picker's stream cards (the carousel card implements it). No caller calls
 * a member through it.
 */
public interface StreamCardListener {
}
