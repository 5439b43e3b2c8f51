package com.mi.globalminusscreen.service.top.shortcuts.model;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One shortcut group of the cloud config. Type 1 is the primary group, type 2 the secondary one;
 * ShortcutGroup turns the items into FunctionLaunch entries.
 */
public final class ShortcutGroupBean implements Serializable {
    public String region;
    public String scgId;
    public String name;
    public int type;
    public int sort;
    public List<ShortcutItemBean> items;
    public ShortcutExtendDataBean extendData;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShortcutGroupBean)) {
            return false;
        }
        ShortcutGroupBean other = (ShortcutGroupBean) o;
        return type == other.type && sort == other.sort && Objects.equals(region, other.region)
                && Objects.equals(scgId, other.scgId) && Objects.equals(name, other.name)
                && Objects.equals(items, other.items) && Objects.equals(extendData, other.extendData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(region, scgId, name, type, sort, items, extendData);
    }

    @Override
    public String toString() {
        return "{\"region\":" + region + ",\"scgId\":" + scgId + ",\"name\":" + name + ",\"type\":" + type
                + ",\"sort\":" + sort + ",\"items\":" + items + "}";
    }

    /**
     * One entry of a group: either a placeholder by user behaviour (1 recent, 2 most used) or a
     * resource to launch.
     */
    public static final class ShortcutItemBean implements Serializable {
        public int sort;
        public ShortcutExtendDataBean extendData;
        public ShortcutResourceBean resource;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShortcutItemBean)) {
                return false;
            }
            ShortcutItemBean other = (ShortcutItemBean) o;
            return sort == other.sort && Objects.equals(extendData, other.extendData)
                    && Objects.equals(resource, other.resource);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sort, extendData, resource);
        }
    }

    /**
     * What a shortcut item launches: an app class, an action, a deeplink or a detail page.
     */
    public static final class ShortcutResourceBean implements Serializable {
        public long reId;
        public String name;
        public String pkgName;
        public String className;
        public String actionName;
        public String detailUrl;
        public String deeplink;
        public String icon;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShortcutResourceBean)) {
                return false;
            }
            ShortcutResourceBean other = (ShortcutResourceBean) o;
            return reId == other.reId && Objects.equals(name, other.name) && Objects.equals(pkgName, other.pkgName)
                    && Objects.equals(className, other.className) && Objects.equals(actionName, other.actionName)
                    && Objects.equals(detailUrl, other.detailUrl) && Objects.equals(deeplink, other.deeplink)
                    && Objects.equals(icon, other.icon);
        }

        @Override
        public int hashCode() {
            return Objects.hash(reId, name, pkgName, className, actionName, detailUrl, deeplink, icon);
        }
    }
}
