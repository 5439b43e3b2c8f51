/*
 * Keeps one anonymous id per process in PrefHelpers storage. The first time, it copies an id from
 * one of two older SharedPreferences files. It then issues a random UUID when no id exists or the
 * stored one has aged out, and stamps the current time on each start.
 */
package app.util4;

import android.content.Context;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.bumptech.glide.PrefHelpers;
import java.util.UUID;

public final class AnonymousId {
    public String anonymousId = "";
    /**
     * Built eagerly when the class loads, so the migration, expiry check and timestamp write run
     * once per process, on whichever thread first touches the class.
     */
    public final static AnonymousId instance = new AnonymousId();
    
    private AnonymousId() {
        Context context = PAApplication.getInstance();
        // 如果旧sp中数据未处理，则先迁移旧sp数据到新sp中，迁移完成后，标记以后都不再需要此逻辑已兼容旧数据
        final boolean needHandleOldSpData = !PrefHelpers.getBoolean("app_anonymous_id_old_data_handled", false);
        // An id in the "mistat" file wins and keeps its own aigt; an id in "mi_stat_anonymous_id"
        // gets the current time instead. The done flag is written even when neither file holds an
        // id, so this lookup happens only once.
        if ( needHandleOldSpData ) {
            String oldId = context.getSharedPreferences("mistat", Context.MODE_PRIVATE).getString("anonymous_id", "");
            long aigt;
            if ( !TextUtils.isEmpty(oldId) ){
                // A missing aigt reads 0, so now - 0 passes the 7,776,000,000 ms span below and
                // the migrated id is replaced by a new UUID.
                aigt = context.getSharedPreferences("mistat", Context.MODE_PRIVATE).getLong("aigt", 0);
                PrefHelpers.putString("app_anonymous_id", oldId);
                PrefHelpers.putLong("app_anonymous_id_aigt", aigt);
            } else {
                oldId = context.getSharedPreferences("mi_stat_anonymous_id", Context.MODE_PRIVATE).getString("anonymous_id", "");
                if ( !TextUtils.isEmpty(oldId) ) {
                    PrefHelpers.putString("app_anonymous_id", oldId);
                    aigt = System.currentTimeMillis();
                    PrefHelpers.putLong("app_anonymous_id_aigt", aigt);
                }
            }
            PrefHelpers.putBoolean("app_anonymous_id_old_data_handled", true);
        }
        
        long now = System.currentTimeMillis();
        
        long aigt = PrefHelpers.getLong("app_anonymous_id_aigt");
        String newId = PrefHelpers.getString("app_anonymous_id");
        // 仅在以下情况需要生成一个新的ID
        // 1.未使用过统计，则没有anonymousId
        // 2.到期（90天）之后，ID更新为一个随机的ID
        boolean shouldCreateNewId = TextUtils.isEmpty(newId) || ( now - aigt >= 7776000000L );
        if ( shouldCreateNewId ) {
            newId = UUID.randomUUID().toString();
            PrefHelpers.putString("app_anonymous_id", newId);
        }
        // 更新新id或者aigt
        PrefHelpers.putLong("app_anonymous_id_aigt", now);
        this.anonymousId = newId;
    }
    
}
