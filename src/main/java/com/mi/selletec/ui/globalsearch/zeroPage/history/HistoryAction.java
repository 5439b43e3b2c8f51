/*
 * Runs history writes as a function over an SQLiteConnection, and the type code picks the step.
 * Type 0 looks up a stored history by keyword in the database held in the owner's items slot. If
 * none exists, it runs a type 1 action that inserts through the owner's host adapter. Otherwise it
 * copies the new time onto the stored entry and runs a type 2 action that updates through the
 * owner's view adapter. The owner must come from the database constructor, or these casts fail.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history;

import androidx.room.util.DBUtil;

import com.mi.ai.search.business.answers.database.AlteFenDaoFunction;
import com.mi.selletec.settings.InsertStatementAdapter;
import com.mi.selletec.settings.UpdateDeleteAdapter;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class HistoryAction implements Function1 {
    public final int type;
    public final ZeroPageTabController owner;
    public final History history;

    public HistoryAction(ZeroPageTabController zeroPageTabController, History history, int i) {
        this.type = i;
        this.owner = zeroPageTabController;
        this.history = history;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        // Only 0 and 1 have their own cases, so 2 and any other value take the update branch.
        switch (this.type) {
            case 0:
                String keyword = this.history.getKeyword();
                // A null keyword writes nothing, yet Unit is still returned.
                if (keyword != null) {
                    AlteFenDaoFunction query = new AlteFenDaoFunction(keyword, 10);
                    ZeroPageTabController zeroPageTabController = this.owner;
                    HistoryDataBase_Impl database = (HistoryDataBase_Impl) zeroPageTabController.items;
                    // The lookup runs as a read-only, non-transactional block, and a null result
                    // means no stored row matches the keyword.
                    Object existing = DBUtil.performBlocking(database, true, false, query);
                    History history = this.history;
                    if (existing == null) {
                        DBUtil.performBlocking(database, false, true, new HistoryAction(zeroPageTabController, history, 1));
                    } else {
                        ((History) existing).setTime(history.getTime());
                        DBUtil.performBlocking(database, false, true, new HistoryAction(zeroPageTabController, (History) existing, 2));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ((InsertStatementAdapter) this.owner.host).insert(connection, this.history);
                return null;
            default:
                ((UpdateDeleteAdapter) this.owner.view).handle(connection, this.history);
                return null;
        }
    }
}
