package com.tiktok.appevents;

import android.content.Context;

import androidx.room.Room;

import app.util4.TaskExecutor;

import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase;

/**
 * The renamed base that the app's one-slot result holders extend (SingleSlotQueueBase,
 * BaseEventQueue, TaskQueues, BatchDownloadManager, ExternalAddHelper), and the search SDK's GAID
 * statics that stand under the same name: the GAID it holds and its tracking and personalization
 * switches, its GAID read, and the downloader's database.
 */
public abstract class a_2 {
    /** The GAID the search SDK holds: set when it is first read, replaced on a reset, "" after an opt-out. */
    public static String a;
    /** Whether the GAID may be read: FinderSdkManager sets it on init, agreeing to the search privacy terms sets it. */
    public static boolean b_4;
    /** Whether personalized service is on: the system's personalized-ad setting and the in-app preference. */
    public static boolean c;

    /** The GAID the search SDK holds (null until it is read). */
    public static String o() {
        return a;
    }

    /** A new GAID after a reset. */
    public static void D(String gaid) {
        a = gaid;
    }

    /**
     * Reads the GAID on a worker when it may be read (DispatchRunnable's default kind: sets
     * {@link #a} once, and calls {@link #D} too when a target is given).
     */
    public static void s(Object target) {
        if (b_4) {
            TaskExecutor.execute(new DispatchRunnable(target, 24));
        }
    }

    /**
     * The downloader's database (ValvaLorManager), migrated up from any older version. Its own file:
     * the other downloader (com.xiaomi.downloader, schema 1) keeps "super_download.db".
     */
    public static ValvaLorDatabase k(Context context) {
        return Room.databaseBuilder(context, ValvaLorDatabase.class, "valvalor.db")
                .addMigrations(ValvaLorDatabase.MIGRATION_1_2, ValvaLorDatabase.MIGRATION_2_3,
                        ValvaLorDatabase.MIGRATION_3_4, ValvaLorDatabase.MIGRATION_4_5)
                .build();
    }
}
