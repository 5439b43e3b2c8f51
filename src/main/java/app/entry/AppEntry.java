/*
 * A search result entity whose unique string is an explicitly assigned id, falling back to the
 * parent's unique string when that id is unset.
 */
package app.entry;

import android.content.ComponentName;
import android.text.TextUtils;

import app.finder.bean.SearchResultEntity;

public final class AppEntry extends SearchResultEntity {
    public String uniqueId;

    @Override
    public final String getUniqueString() {
        String id = this.uniqueId;
        // TextUtils.isEmpty treats null and "" alike, so either one defers to the superclass
        // value.
        if (TextUtils.isEmpty(id)) {
            return super.getUniqueString();
        }
        return id;
    }

    public AppEntry() {
    }

    public AppEntry(int type, String title, CharSequence subtitle, CharSequence icon, int appName, int actionUri, ComponentName reserved2) {
        super(type, title, subtitle, icon, appName, actionUri, reserved2);
    }
}
