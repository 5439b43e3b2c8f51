/*
 * Base ContentProvider that wraps writes to a helper-supplied SQLite database in transactions and,
 * after each call, sends change notifications for the URIs collected in changedUris. applyBatch
 * runs all its operations in one transaction, marks the calling thread as in a batch through a
 * ThreadLocal, and lets operations yield the database lock. insert, update and delete check that
 * mark and return at once while it is set. Subclasses supply the helper through createDbHelper,
 * which onCreate calls before the provider serves any request.
 */
package com.mi.selletec.ui.globalsearch.utils;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import app.search.provider.SearchHistoryDbHelper;

public abstract class SQLiteContentProvider extends ContentProvider {
    /**
     * notifyChangedUris copies and clears this set under its own lock, so anything adding to it
     * should lock the same set.
     */
    public HashSet changedUris;
    public SQLiteOpenHelper dbHelper;
    /**
     * Every write call reassigns this field, and endTransactionQuietly ends the transaction held
     * by whatever it last pointed to.
     */
    public SQLiteDatabase database;
    /**
     * The flag is per thread, so a batch on one thread does not make single calls on other threads
     * return early.
     */
    public final ThreadLocal inBatch = new ThreadLocal();

    public abstract SearchHistoryDbHelper createDbHelper(Context context);

    /**
     * An unset value (null) counts as not in a batch.
     */
    public final boolean isInBatch() {
        boolean z;
        ThreadLocal threadLocal = this.inBatch;
        if (threadLocal.get() != null && ((Boolean) threadLocal.get()).booleanValue()) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override // android.content.ContentProvider
    public final ContentProviderResult[] applyBatch(ArrayList arrayList) throws OperationApplicationException {
        ContentProviderOperation operation;
        int size = arrayList.size();
        ContentProviderResult[] contentProviderResultArr = new ContentProviderResult[size];
        ThreadLocal threadLocal = this.inBatch;
        try {
            this.database = this.dbHelper.getWritableDatabase();
            this.database.beginTransaction();
            // The flag is set after the transaction starts. Operations applied below call back
            // into insert, update or delete, which then return without touching the batch's
            // transaction.
            threadLocal.set(Boolean.TRUE);
            int opsSinceYield = 0;
            int yieldCount = 0;
            for (int i3 = 0; i3 < size; i3++) {
                opsSinceYield++;
                // The counter is incremented before the check, so the 500th operation since the
                // start or since the last yield point throws; 499 operations with no yield point
                // pass. The exception also carries the count of real yields so far.
                if (opsSinceYield >= 500) {
                    throw new OperationApplicationException("Too many content provider operations between yield points. The maximum number of operations per yield point is 500", yieldCount);
                }
                operation = (ContentProviderOperation) arrayList.get(i3);
                operation.getUri();
                // The first operation never yields. A yield-allowed operation resets the counter
                // whether or not the database actually yielded, and yieldCount counts only real
                // yields, each followed by a wait of up to 4000 ms.
                if (i3 > 0 && operation.isYieldAllowed()) {
                    if (this.database.yieldIfContendedSafely(4000L)) {
                        yieldCount++;
                    }
                    opsSinceYield = 0;
                }
                // Each operation sees the earlier results through the shared array, which is how
                // back-references resolve.
                contentProviderResultArr[i3] = operation.apply(this, contentProviderResultArr, i3);
            }
            // The transaction is marked successful only after every operation has applied. Any
            // exception skips this line, so ending the transaction in finally rolls the batch
            // back.
            this.database.setTransactionSuccessful();
            return contentProviderResultArr;
        } catch (SQLiteException e) {
            throw new OperationApplicationException(e);
        } finally {
            threadLocal.set(Boolean.FALSE);
            endTransactionQuietly();
            notifyChangedUris();
        }
    }

    @Override // android.content.ContentProvider
    public final int bulkInsert(Uri uri, ContentValues[] contentValuesArr) {
        int i;
        int length = contentValuesArr.length;
        try {
            this.database = this.dbHelper.getWritableDatabase();
            this.database.beginTransaction();
            for (int i2 = 0; i2 < length; i2++) {
                this.database.yieldIfContendedSafely();
            }
            this.database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            endTransactionQuietly();
            notifyChangedUris();
            return 0;
        } catch (Throwable th) {
            endTransactionQuietly();
            throw th;
        }
        // The input length is returned only if ending the transaction succeeds; for example, three
        // values give 3. A failed end gives 0, and both paths notify.
        if (endTransactionQuietly()) {
            notifyChangedUris();
            i = length;
        } else {
            notifyChangedUris();
            i = 0;
        }
        return i;
    }

    @Override // android.content.ContentProvider
    public final Uri insert(Uri uri, ContentValues contentValues) {
        // Inside a batch this returns null at once. Otherwise it commits an empty transaction,
        // notifies, and still returns null.
        if (isInBatch()) {
            return null;
        }
        try {
            this.database = this.dbHelper.getWritableDatabase();
            this.database.beginTransaction();
            this.database.setTransactionSuccessful();
        } catch (SQLiteException e) {
        } finally {
            endTransactionQuietly();
        }
        notifyChangedUris();
        return null;
    }

    @Override // android.content.ContentProvider
    public final boolean onCreate() {
        // changedUris is created here, so every later method relies on onCreate having run.
        this.dbHelper = createDbHelper(getContext());
        this.changedUris = new HashSet();
        return true;
    }

    @Override // android.content.ContentProvider
    public final int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        // Returns 0 on every path. Unlike insert and delete, the catch here takes any Exception.
        if (isInBatch()) {
            return 0;
        }
        try {
            this.database = this.dbHelper.getWritableDatabase();
            this.database.beginTransaction();
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            endTransactionQuietly();
        }
        notifyChangedUris();
        return 0;
    }

    @Override // android.content.ContentProvider
    public final int delete(Uri uri, String str, String[] strArr) {
        if (isInBatch()) {
            return 0;
        }
        try {
            this.database = this.dbHelper.getWritableDatabase();
            this.database.beginTransaction();
            this.database.setTransactionSuccessful();
        } catch (SQLiteException e) {
        } finally {
            endTransactionQuietly();
        }
        notifyChangedUris();
        return 0;
    }

    /**
     * Returns true also when no database has been opened yet. It returns false only when
     * endTransaction throws, for example because no transaction is active on this connection.
     */
    public final boolean endTransactionQuietly() {
        try {
            SQLiteDatabase sQLiteDatabase = this.database;
            if (sQLiteDatabase != null) {
                sQLiteDatabase.endTransaction();
                return true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void notifyChangedUris() {
        HashSet hashSet;
        // The set is copied and cleared under the lock and the observers are notified outside it;
        // a URI added after the copy waits for the next call.
        synchronized (this.changedUris) {
            hashSet = new HashSet(this.changedUris);
            this.changedUris.clear();
        }
        ContentResolver contentResolver = getContext().getContentResolver();
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            Uri uri = (Uri) it.next();
            contentResolver.notifyChange(uri, null, false);
        }
    }

    public enum SyncDataType {
        BOOKMARK,
        HISTORY,
        NOVEL,
        TABS,
        VIDEO_INFO,
        VIDEO_HISTORY,
        QUICKLINK
    }
}
