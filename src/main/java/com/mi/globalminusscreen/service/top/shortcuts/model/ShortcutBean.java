package com.mi.globalminusscreen.service.top.shortcuts.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * The "shortcut" module config: the shortcut groups from the cloud, cached as JSON per region.
 * Equal beans hold equal groups, so an unchanged config is not saved again.
 */
public final class ShortcutBean implements Serializable {
    public List<ShortcutGroupBean> data;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ShortcutBean && Objects.equals(data, ((ShortcutBean) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data);
    }

    @Override
    public String toString() {
        return "{\"data\":" + data + "}";
    }
}
