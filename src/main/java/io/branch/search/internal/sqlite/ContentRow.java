/*
 * A row of local data that reports which Table it belongs to and writes its columns into a
 * ContentValues.
 */
package io.branch.search.internal.sqlite;

import android.content.ContentValues;

import androidx.annotation.NonNull;

public interface ContentRow {

    Table getFlowType();

    void fillValues(@NonNull ContentValues target);
}
