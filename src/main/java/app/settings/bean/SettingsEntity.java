package app.settings.bean;

import android.text.TextUtils;

import app.finder.bean.SearchResultEntity;

/**
 * A settings search hit (container type 30): text1 the title, text2 the path, intent the
 * setting's Intent as JSON, which a click opens.
 */
public final class SettingsEntity extends SearchResultEntity {
    public String intent;

    @Override
    public final String getUniqueString() {
        // A setting is known by its intent, as its bean is; an empty intent falls back to data.
        String id = this.intent;
        if (TextUtils.isEmpty(id)) {
            return super.getUniqueString();
        }
        return id;
    }
}
