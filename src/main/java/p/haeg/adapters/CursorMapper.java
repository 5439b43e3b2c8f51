/*
 * Base for mappers that turn the cursor's current row into an E, or null.
 */
package p.haeg.adapters;

import android.database.Cursor;

import androidx.annotation.Nullable;

public abstract class CursorMapper<E> {

    @Nullable
    public abstract E mapRow(Cursor cursor);
}
