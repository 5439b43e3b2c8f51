/*
 * Pairs the session database with an InsertStatementAdapter created in the constructor; neither
 * reference changes afterwards.
 */
package widget.session;

import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.globalminusscreen.widget.stat.db.OriginSessionDatabase_Impl;

public final class SessionStore {
    public final OriginSessionDatabase_Impl database;

    public final InsertStatementAdapter cache;

    public SessionStore(OriginSessionDatabase_Impl database) {
        this.database = database;
        this.cache = new InsertStatementAdapter(5);
    }

}
