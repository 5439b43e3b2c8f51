/*
 * Empty marker interface; implementers carry only the type.
 */
package miuix.view;

public interface HintMarker {
}
