package data;

import java.util.List;

/**
 * Plain holder of a MaML update message: count is its type (1 upgrades the resources, 2 refreshes
 * the views, as OverlayMessengerAdapter reads it), not the size of entries.
 */
public final class ConfigPayload {
    public int count;
    public List entries;
}
