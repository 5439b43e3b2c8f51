package com.mi.globalminusscreen.service.top.shortcuts.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Extra data of a shortcut group (its top banner) or of a shortcut item (its user behaviour).
 */
public final class ShortcutExtendDataBean implements Serializable {
    public int userBehavior;
    public ShortcutExtendTopBanner topBanner;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof ShortcutExtendDataBean && userBehavior == ((ShortcutExtendDataBean) o).userBehavior
                && Objects.equals(topBanner, ((ShortcutExtendDataBean) o).topBanner);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userBehavior, topBanner);
    }

    /**
     * The banner above the shortcuts: one background for the single-row card, one for the
     * double-row card, and where a tap goes (deeplink, else app link, in package pkg).
     */
    public static final class ShortcutExtendTopBanner implements Serializable {
        public String singleBgImage;
        public String doubleBgImage;
        public String deepLink;
        public String appLink;
        public String pkg;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ShortcutExtendTopBanner)) {
                return false;
            }
            ShortcutExtendTopBanner other = (ShortcutExtendTopBanner) o;
            return Objects.equals(singleBgImage, other.singleBgImage) && Objects.equals(doubleBgImage, other.doubleBgImage)
                    && Objects.equals(deepLink, other.deepLink) && Objects.equals(appLink, other.appLink)
                    && Objects.equals(pkg, other.pkg);
        }

        @Override
        public int hashCode() {
            return Objects.hash(singleBgImage, doubleBgImage, deepLink, appLink, pkg);
        }
    }
}
