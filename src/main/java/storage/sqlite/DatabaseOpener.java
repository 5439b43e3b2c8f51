/*
 * Opens a database by path and reports through isOpen whether one is open.
 */
package storage.sqlite;

import androidx.annotation.NonNull;

public interface DatabaseOpener {

    SqliteDatabase openDatabase(@NonNull String path);

    boolean isOpen();
}
