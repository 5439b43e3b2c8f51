/*
 * Runs one of three database actions when invoked as a Function1, chosen by the kind fixed at
 * construction. Kind 0 treats the argument as a SQLiteConnection and updates the time of one
 * session row in ai_answers; kind 1 ignores the argument and returns the app-usage lookup of the
 * stored DAO for the stored time; any other kind reads one SuperTask row by id from the
 * connection. Every statement is prepared, bound, stepped and closed inside one invoke call, and
 * any throwable leaves invoke as it was thrown through rethrow.
 */
package com.mi.ai.search.business.answers.database;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.mi.globalminusscreen.database.dao.screentime.AppUsageDao_Impl;
import com.mi.globalminusscreen.valvalor.database.SuperTask;

import app.support3.AppHelper;

import kotlin.jvm.functions.Function1;

/**
 * Function1 dispatching on kind; source is a sessionId String for kind 0, an AppUsageDao_Impl for
 * kind 1, and unused otherwise.
 */
public final class DbAction implements Function1 {
    /**
     * Selects the branch in invoke: 0, 1, or any other value for the SuperTask lookup.
     */
    public final int kind;
    /**
     * Holds the new time value for kind 0, the date for kind 1 and the taskId bound into the query
     * for every other kind.
     */
    public final long time;
    public final Object source;

    /**
     * Always builds a kind-0 action, so the session id given here is what the UPDATE binds as
     * sessionId.
     */
    public DbAction(long l, String string) {
        this.kind = 0;
        this.time = l;
        this.source = string;
    }

    /**
     * General form with the argument order (source, time, kind); the source must match the cast in
     * invoke for the chosen kind, or invoke throws ClassCastException.
     */
    public DbAction(Object object, long l, int n) {
        this.kind = n;
        this.source = object;
        this.time = l;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            switch (this.kind) {
                case 0: {
                    long l = this.time;
                    // Only the row with index 1 for the session is touched; for example new
                    // DbAction(42L, "abc") sets time to 42 on the row where sessionId is "abc" and
                    // index is 1, and if no row matches nothing changes and null is still
                    // returned.
                    SQLiteStatement sqLiteStatement = ((SQLiteConnection) object).prepare("UPDATE ai_answers SET time = ? WHERE sessionId = ? AND `index` = 1");
                    try {
                        sqLiteStatement.bindLong(1, l);
                        String string = (String) this.source;
                        sqLiteStatement.bindText(2, string);
                        sqLiteStatement.step();
                    }
                    catch (Throwable throwable) {
                        // The statement is closed before the throwable is passed on, and the close
                        // below runs only on success, so each path closes it once.
                        sqLiteStatement.close();
                        throw throwable;
                    }
                    sqLiteStatement.close();
                    return null;
                }
                case 1: {
                    // The date passed on is the time field; the DAO's query runs on its own connection.
                    return ((AppUsageDao_Impl) this.source).getAppUsageByDate(this.time);
                }
                default: {
                    long l = this.time;
                    // The bound value is compared to taskId, so at most the first matching row is
                    // read below.
                    SQLiteStatement sqLiteStatement = ((SQLiteConnection) object).prepare("select * from SuperTask where ? = SuperTask.taskId");
                    try {
                        sqLiteStatement.bindLong(1, l);
                        // Column positions are looked up by name before stepping, and each lookup
                        // throws if that column is absent from the result.
                        int n1 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "uri");
                        int n2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "localFileUri");
                        int n3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "allowedOverMetered");
                        int n4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "mimeType");
                        int n5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "totalBytes");
                        int n6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "currentBytes");
                        int n7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "notificationVisibility");
                        int n8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "fileIconUri");
                        int n9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "title");
                        int n10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "description");
                        int n11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "packageName");
                        int n12 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "status");
                        int n13 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "reason");
                        int n14 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "pausedByUser");
                        int n15 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "visibleInDownloadsUi");
                        int n16 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "lastModifyTimeStamp");
                        int n17 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "multiSourceHosts");
                        int n18 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "priority");
                        int n19 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "speed");
                        int n20 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "domainName");
                        int n21 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "dnsStartTime");
                        int n22 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "dnsEndTime");
                        int n23 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "connectStartTime");
                        int n24 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "connectEndTime");
                        int n25 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "secureConnectStartTime");
                        int n26 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "secureConnectEndTime");
                        int n27 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "requestHeadersStartTime");
                        int n28 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "requestHeadersEndTime");
                        int n29 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "responseHeadersStartTime");
                        int n30 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "responseHeadersEndTime");
                        int n31 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "responseBodyStartTime");
                        int n32 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "responseBodyEndTime");
                        int n33 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "networkStartTime");
                        int n34 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "networkEndTime");
                        int n35 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "speedValue");
                        int n36 = SQLiteStatementUtil.getColumnIndexOrThrow(sqLiteStatement, "taskId");
                        // No row for the id gives null rather than an empty SuperTask.
                        if (!sqLiteStatement.step()) {
                            return null;
                        }
                        SuperTask task = new SuperTask(0);
                        task.setUri(sqLiteStatement.isNull(n1) ? null : sqLiteStatement.getText(n1));
                        task.setLocalFileUri(sqLiteStatement.isNull(n2) ? null : sqLiteStatement.getText(n2));
                        // Integer columns stored as 0 or 1 become booleans here: any nonzero value
                        // reads as true; the same holds for notificationVisibility, pausedByUser
                        // and visibleInDownloadsUi.
                        task.setAllowedOverMetered((int) sqLiteStatement.getLong(n3) != 0);
                        task.mimeType = sqLiteStatement.isNull(n4) ? null : sqLiteStatement.getText(n4);
                        task.setTotalBytes(sqLiteStatement.getLong(n5));
                        task.setCurrentBytes(sqLiteStatement.getLong(n6));
                        task.notificationVisibility = (int) sqLiteStatement.getLong(n7) != 0;
                        task.fileIconUri = sqLiteStatement.isNull(n8) ? null : sqLiteStatement.getText(n8);
                        task.setTitle(sqLiteStatement.isNull(n9) ? null : sqLiteStatement.getText(n9));
                        task.description = sqLiteStatement.isNull(n10) ? null : sqLiteStatement.getText(n10);
                        task.setPackageName(sqLiteStatement.isNull(n11) ? null : sqLiteStatement.getText(n11));
                        task.setStatus(sqLiteStatement.isNull(n12) ? null : sqLiteStatement.getText(n12));
                        // reason stays null when the column is NULL; otherwise the stored integer
                        // is boxed.
                        task.setReason(sqLiteStatement.isNull(n13) ? null : Integer.valueOf((int) sqLiteStatement.getLong(n13)));
                        task.setPausedByUser((int) sqLiteStatement.getLong(n14) != 0);
                        task.visibleInDownloadsUi = (int) sqLiteStatement.getLong(n15) != 0;
                        task.lastModifyTimeStamp = sqLiteStatement.getLong(n16);
                        // The text column is split with AppHelper.splitComma, and a NULL column
                        // passes null into that call.
                        task.multiSourceHosts = AppHelper.splitComma(sqLiteStatement.isNull(n17) ? null : sqLiteStatement.getText(n17));
                        task.setPriority((int) sqLiteStatement.getLong(n18));
                        task.setSpeed(sqLiteStatement.isNull(n19) ? null : sqLiteStatement.getText(n19));
                        task.setDomainName(sqLiteStatement.isNull(n20) ? null : sqLiteStatement.getText(n20));
                        task.setDnsStartTime(sqLiteStatement.getLong(n21));
                        task.setDnsEndTime(sqLiteStatement.getLong(n22));
                        task.setConnectStartTime(sqLiteStatement.getLong(n23));
                        task.setConnectEndTime(sqLiteStatement.getLong(n24));
                        task.setSecureConnectStartTime(sqLiteStatement.getLong(n25));
                        task.setSecureConnectEndTime(sqLiteStatement.getLong(n26));
                        task.setRequestHeadersStartTime(sqLiteStatement.getLong(n27));
                        task.setRequestHeadersEndTime(sqLiteStatement.getLong(n28));
                        task.setResponseHeadersStartTime(sqLiteStatement.getLong(n29));
                        task.setResponseHeadersEndTime(sqLiteStatement.getLong(n30));
                        task.setResponseBodyStartTime(sqLiteStatement.getLong(n31));
                        task.setResponseBodyEndTime(sqLiteStatement.getLong(n32));
                        task.setNetworkStartTime(sqLiteStatement.getLong(n33));
                        task.setNetworkEndTime(sqLiteStatement.getLong(n34));
                        task.setSpeedValue(sqLiteStatement.isNull(n35) ? null : sqLiteStatement.getText(n35));
                        task.setTaskId(sqLiteStatement.getLong(n36));
                        return task;
                    }
                    finally {
                        // Runs after both the null return and the task return, so the statement is
                        // closed on every exit of this branch.
                        sqLiteStatement.close();
                    }
                }
            }
        }
        catch (Throwable throwable) {
            // Checked exceptions from the statement calls and cast failures all leave through here
            // without being wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original throwable object is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
