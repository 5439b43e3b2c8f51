// Stand-in for requery's sqlite-android SQLiteGlobal (not served): the platform SQLite has no low-RAM setting to hand the flag to.
package io.requery.android.database.sqlite;

public final class SQLiteGlobal {
    private SQLiteGlobal() {
    }

    public static void setLowRamDevice(boolean lowRamDevice) {
    }
}
