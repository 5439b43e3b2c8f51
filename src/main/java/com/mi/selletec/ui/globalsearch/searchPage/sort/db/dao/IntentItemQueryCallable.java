/*
 * Adapts one of two IntentItemDao_Impl query bodies to a Kotlin Function1, so it can be handed a
 * database connection later. The constructor captures the query arguments. invoke forwards them
 * unchanged, together with the connection, to queryLinkClickCountTx when kind is 0 and to
 * queryClickCountsMapTx otherwise.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class IntentItemQueryCallable implements Function1 {
    // 0 runs the link click count query, anything else the click counts map query
    public final int kind;
    /**
     * Query arguments held until invoke runs; both branches pass them to the static DAO body in
     * the same order.
     */
    public final List<String> $targetPackages;
    public final String $type;
    public final String $userPkgName;
    public final int $versionCode;
    public final int $versionCodeColumn;

    public IntentItemQueryCallable(String type, List<String> targetPackages, int versionCode, String userPkgName, int versionCodeColumn, int kind) {
        this.kind = kind;
        this.$type = type;
        this.$targetPackages = targetPackages;
        this.$versionCode = versionCode;
        this.$userPkgName = userPkgName;
        this.$versionCodeColumn = versionCodeColumn;
    }

    @Override
    public Object invoke(Object arg) {
        // The chosen static body's return value is passed back as an Object.
        switch (this.kind) {
            case 0:
                // The argument must be a SQLiteConnection, otherwise the cast throws ClassCastException.
                SQLiteConnection _connection = (SQLiteConnection) arg;
                return IntentItemDao_Impl.queryLinkClickCountTx(this.$type, this.$targetPackages, this.$versionCode, this.$userPkgName, this.$versionCodeColumn, _connection);
            default:
                SQLiteConnection _connection2 = (SQLiteConnection) arg;
                return IntentItemDao_Impl.queryClickCountsMapTx(this.$type, this.$targetPackages, this.$versionCode, this.$userPkgName, this.$versionCodeColumn, _connection2);
        }
    }
}
