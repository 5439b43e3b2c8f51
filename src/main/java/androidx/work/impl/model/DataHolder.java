/*
 * DataHolder is a two-slot holder whose primary and secondary objects take a different type in
 * each role it plays. Depending on how an instance is built, it drives a
 * LinearLayoutManager-backed list, collects emoji spans on a text, builds escaped string options,
 * reads and writes a Room Preference table, maps keys to DataTranscoderKey lists, answers a
 * connectivity gate, releases per-key locks, or forwards observer callbacks. Each method casts the
 * slots to the types its role needs. An instance must therefore only be called through the methods
 * that match how its slots were filled, or the casts throw ClassCastException.
 */
package androidx.work.impl.model;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;

import androidx.emoji2.text.c0_2;
import androidx.emoji2.text.d0_2;
import androidx.emoji2.text.e0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.room.RoomDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import am.ResultObserver;
import app.prefs.AppUtils;

import com.mi.globalminusscreen.picker.business.list.PickerListActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.sentry.ILogger;
import io.sentry.transport.ITransportGate;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import m2.KeyLock;
import okio.Buffer;
import okio.ByteString;
import app.delegate2.TypedDelegate;
import app.loader.DataTranscoderKey;
import com.bumptech.glide.util.Preconditions;

public final class DataHolder implements androidx.emoji2.text.p_2, miuix.miuixbasewidget.widget.b_2, ResultObserver, ITransportGate {
    /**
     * Untyped first slot, cast by each method to the type its role expects, such as a layout
     * manager, span wrapper, database, key list or lock map.
     */
    public Object primary;

    public Object secondary;

    public DataHolder(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Value 10 sets up the key registry used by getOrCreateList and findSubscribedTypes; any other
     * value sets up the lock map and pool used by releaseLock.
     */
    public DataHolder(int i6) {
        switch (i6) {
            case 10:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;
            default:
                this.primary = new HashMap();
                this.secondary = new TypedDelegate(18);
                return;
        }
    }

    /**
     * Scroll-controller role: primary is the list's LinearLayoutManager and secondary the
     * PickerListActivity owning the RecyclerView; b does nothing beyond the recorder calls.
     */
    @Override
    public int a() {
        MethodRecorder.i(1891);
        int itemCount = ((LinearLayoutManager) this.primary).getItemCount();
        MethodRecorder.o(1891);
        return itemCount;
    }

    @Override
    public void b() {
        MethodRecorder.i(1890);
        MethodRecorder.o(1890);
    }

    @Override
    public void c() {
        MethodRecorder.i(1893);
        ((PickerListActivity) this.secondary).getMRecyclerView().stopScroll();
        MethodRecorder.o(1893);
    }

    /**
     * An offset of 0 places the item at position flush with the start edge of the list.
     */
    @Override
    public void d(int position) {
        MethodRecorder.i(1892);
        ((LinearLayoutManager) this.primary).scrollToPositionWithOffset(position, 0);
        MethodRecorder.o(1892);
    }

    @Override
    public int e() {
        MethodRecorder.i(1889);
        int firstVisibleItemPosition = ((LinearLayoutManager) this.primary).findFirstVisibleItemPosition();
        MethodRecorder.o(1889);
        return firstVisibleItemPosition;
    }

    /**
     * Adds one span for metadata over start to end and reports true so the caller keeps going;
     * when bit 4 of metadata.c is set it returns true without adding anything.
     */
    @Override
    public boolean f(CharSequence charSequence, int start, int end, c0_2 metadata) {
        if ((metadata.c & 4) > 0) {
            return true;
        }
        // The wrapper is created lazily on the first span, reusing the text when it is already
        // Spannable and copying it into a SpannableString otherwise, so later calls add spans to
        // the same object.
        if (((e0_2) this.primary) == null) {
            this.primary = new e0_2(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        androidx.emoji2.text.g_2 factory = (androidx.emoji2.text.g_2) this.secondary;
        factory.getClass();
        ((e0_2) this.primary).setSpan(new d0_2(metadata), start, end, 33);
        return true;
    }

    // Writes each value as a quoted, escaped JSON string and keeps the bytes without the leading quote.
    public static DataHolder fromStrings(String... values) {
        try {
            if (false) {
                throw (IOException) null;
            }
            // One buffer is reused for every value; reading out its whole size at the end of each
            // pass leaves it empty for the next value.
            ByteString[] strings = new ByteString[values.length];
            Buffer buffer = new Buffer();
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                String[] replacements = com.airbnb.lottie.parser.moshi.a_2.k;
                buffer.writeByte(34);
                int length = value.length();
                int last = 0;
                for (int index = 0; index < length; index++) {
                    char charAt = value.charAt(index);
                    String replacement;
                    if (charAt < '\u0080') {
                        replacement = replacements[charAt];
                        if (replacement == null) {
                            continue;
                        }
                    } else if (charAt == '\u2028') {
                        replacement = "\\u2028";
                    } else {
                        if (charAt != '\u2029') {
                            continue;
                        }
                        replacement = "\\u2029";
                    }
                    if (last < index) {
                        buffer.writeUtf8(value, last, index);
                    }
                    buffer.writeUtf8(replacement);
                    last = index + 1;
                }
                if (last < length) {
                    buffer.writeUtf8(value, last, length);
                }
                buffer.writeByte(34);
                // Dropping the opening quote while keeping the closing one means each stored
                // ByteString ends with the quote byte.
                buffer.readByte();
                strings[i] = buffer.readByteString(buffer.size());
            }
            // The strings are cloned, so later changes to the caller's array do not reach the
            // holder.
            return new DataHolder((String[]) values.clone(), AppUtils.buildOptions(strings));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null both when no row has the key and when the row's long_value is NULL. The finally
     * block closes the cursor and releases the statement on every return path.
     */
    public Long queryLongValue(String str) {
        Long value;
        androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1);
        statement.bindString(1, str);
        RoomDatabase roomDatabase = (WorkDatabase_Impl) this.primary;
        roomDatabase.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(roomDatabase, statement, false, null);
        try {
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    value = null;
                    return value;
                }
                value = Long.valueOf(cursor.getLong(0));
                return value;
            }
            value = null;
            return value;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public Object getResult() {
        return (e0_2) this.primary;
    }

    /**
     * primary lists each key once in first-registration order, and secondary maps each key to its
     * mutable list, creating an empty list the first time a key is seen. Both methods synchronize
     * on this instance so the two collections stay consistent.
     */
    public synchronized List getOrCreateList(String str) {
        if (!((ArrayList) this.primary).contains(str)) {
            ((ArrayList) this.primary).add(str);
        }
        List list = (List) ((HashMap) this.secondary).get(str);
        if (list != null) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        ((HashMap) this.secondary).put(str, arrayList);
        return arrayList;
    }

    /**
     * Keys are walked in registration order, so the result lists resource classes in the order
     * they were first matched, with no duplicates.
     */
    public synchronized ArrayList findSubscribedTypes(Class cls, Class cls2) {
        boolean matches;
        ArrayList arrayList = new ArrayList();
        Iterator it = ((ArrayList) this.primary).iterator();
        while (it.hasNext()) {
            List<DataTranscoderKey> list = (List) ((HashMap) this.secondary).get((String) it.next());
            if (list != null) {
                for (DataTranscoderKey dataTranscoderKey : list) {
                    // An entry matches when cls can be given where its dataClass is expected and
                    // its resourceClass can be given where cls2 is expected. For example,
                    // dataClass Object and resourceClass String match a query for Integer and
                    // CharSequence.
                    if (dataTranscoderKey.dataClass.isAssignableFrom(cls) && cls2.isAssignableFrom(dataTranscoderKey.resourceClass)) {
                        matches = true;
                    } else {
                        matches = false;
                    }
                    if (matches && !arrayList.contains(dataTranscoderKey.resourceClass)) {
                        arrayList.add(dataTranscoderKey.resourceClass);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * CONNECTED, UNKNOWN and NO_PERMISSION all count as connected; only the remaining results of M
     * report false.
     */
    @Override
    public boolean isConnected() {
        switch (com.fasterxml.jackson.annotation.PushAndAttestationHelpers.M((Context) this.primary, (ILogger) this.secondary)) {
            case CONNECTED:
            case UNKNOWN:
            case NO_PERMISSION:
                return true;
            default:
                return false;
        }
    }

    public void insertInTransaction(d_2 preference) {
        RoomDatabase roomDatabase = (WorkDatabase_Impl) this.primary;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            ((b_2) this.secondary).insert(preference);
            // Reached only if insert did not throw; otherwise endTransaction in the finally block
            // rolls the insert back instead of committing it.
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Each holder of a key counts once in interestedThreads. A count of 2 drops to 1 and the lock
     * stays mapped; a count of 1 drops to 0, and the lock is unmapped and offered back to the
     * pool.
     */
    public void releaseLock(String str) {
        KeyLock lock;
        synchronized (this) {
            Object found = ((HashMap) this.primary).get(str);
            Preconditions.checkNotNull(found, "Argument must not be null");
            KeyLock held = (KeyLock) found;
            int threads = held.interestedThreads;
            if (threads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + held.interestedThreads);
            }
            int remaining = threads - 1;
            held.interestedThreads = remaining;
            if (remaining == 0) {
                KeyLock removed = (KeyLock) ((HashMap) this.primary).remove(str);
                // The removed entry must be the very lock that was just decremented; anything else
                // means the map was changed for this key out of turn, and the method fails.
                if (removed.equals(held)) {
                    TypedDelegate pool = (TypedDelegate) this.secondary;
                    synchronized ((ArrayDeque) pool.value) {
                        // The pool is locked on its own deque because other users can reach it,
                        // and it is capped at 10 spare locks; extra locks are simply dropped.
                        if (((ArrayDeque) pool.value).size() < 10) {
                            ((ArrayDeque) pool.value).offer(removed);
                        }
                    }
                } else {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + held + ", but actually removed: " + removed + ", safeKey: " + str);
                }
            }
            lock = held;
        }
        // The unlock happens after leaving the synchronized block, so this instance's monitor is
        // not held while the key lock is released.
        lock.lock.unlock();
    }

    @Override
    public void onComplete() {
        ((ResultObserver) this.primary).onComplete();
    }

    @Override
    public void onError(Throwable e) {
        ((ResultObserver) this.primary).onError(e);
    }

    /**
     * DisposableHelper.setOnce keeps only the first disposable; a later one is disposed instead of
     * replacing it.
     */
    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce((AtomicReference) this.secondary, disposable);
    }

    @Override
    public void onSuccess(Object t) {
        ((ResultObserver) this.primary).onSuccess(t);
    }

    public DataHolder() {}
}
