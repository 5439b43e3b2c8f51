/*
 * Search-result entity for one device toggle, adding display fields and an optional uniqueId to
 * FinderEntity.
 */
package app.togglesearch;

import android.content.ComponentName;
import android.text.TextUtils;

import com.mi.selletec.common.bean.FinderEntity;

public final class ToggleEntity extends FinderEntity {
    public String title;
    public boolean checked;
    public String subtitle;
    public String valueText;
    public String uniqueId;

    @Override
    public final String getUniqueString() {
        // A null or empty uniqueId falls back to the inherited key, so unset entities still get
        // one.
        return TextUtils.isEmpty(uniqueId) ? super.getUniqueString() : uniqueId;
    }

    public ToggleEntity(int id, String str, CharSequence title, CharSequence summary, int type, int subType, ComponentName componentName) {
        super(id, str, title, summary, type, subType, componentName);
    }
}
