/*
 * Two shared marker constants, told apart only by reference identity.
 */
package animation3;

public final class StateMarkers {

    public static final StateMarkers FIRST = new StateMarkers();

    public static final StateMarkers SECOND = new StateMarkers();

}
