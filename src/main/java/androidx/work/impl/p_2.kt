package androidx.work.impl

import androidx.work.Logger

object p_2 {
    /**
     * The tag is built from this name through Logger's shared prefix.
     */
    val a: String = Logger.tagWithPrefix("WrkDbPathHelper")

    // Suffixes of the side files SQLite keeps next to the database file
    val b = arrayOf("-journal", "-shm", "-wal")
}
