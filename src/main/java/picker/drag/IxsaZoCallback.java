/*
 * Callback pair for a drag: onDragStart when it begins, onDragEnd with the final IxsaZoEvent.
 */
package picker.drag;

public interface IxsaZoCallback {
    void onDragEnd(IxsaZoEvent ixsaZoEvent);

    void onDragStart();
}
