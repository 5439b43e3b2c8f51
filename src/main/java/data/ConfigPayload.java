package data;

import java.util.List;

/**
 * Plain holder; nothing here keeps count in step with the size of entries.
 */
public final class ConfigPayload {
    public int count;
    public List entries;
}
