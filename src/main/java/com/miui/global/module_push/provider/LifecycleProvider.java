/*
 * Runs push-module startup when the system creates this provider. onCreate casts the application
 * context to Application, initialises PushBootstrap.MANAGER with it and then registers with
 * PushRegistrar, in that order. The data methods do no work: query, getType and insert return
 * null, and delete and update report zero rows.
 */
package com.miui.global.module_push.provider;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import bootstrap.PushBootstrap;

import pushutil.PushLog;
import pushutil.PushRegistrar;

/**
 * 占位型ContentProvider，用来完成初始化工作
 */
public class LifecycleProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        PushLog.log("register lifecycle from porvider");
        // The cast relies on the application context being an Application; any other context makes
        // onCreate fail with a ClassCastException.
        Application application = (Application) getContext().getApplicationContext();
        PushBootstrap.MANAGER.init(application);
        PushRegistrar.register(application);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }
}
