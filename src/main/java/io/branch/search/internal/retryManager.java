/*
 * Holds a BranchSearch and satisfies SqliteDao without touching any database.
 */
package io.branch.search.internal;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;
import io.branch.search.internal.sqlite.SqliteDao;

public class retryManager implements SqliteDao {

    public final BranchSearch branchSearch;

    public retryManager(BranchSearch branchSearch) {
        this.branchSearch = branchSearch;
    }

    @Nullable
    @Override
    public Object runInTransaction(@NonNull Object readOnly, @NonNull String s1, @NonNull Function1 it) {
        // does nothing
        return readOnly;
    }
}
