/*
 * Declares the Room database holding only the vocabulary table at schema version 4, with the DAO
 * accessor implemented in VocabularyDataBase_Impl.
 */
package com.mi.selletec.strategy.local.recall.vocabulay.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.mi.selletec.strategy.local.recall.vocabulay.db.bean.VocabularyBean;

@Database(
        entities = {VocabularyBean.class},
        version = 4
)
public abstract class VocabularyDataBase extends RoomDatabase {

    public abstract VocabularyDao vocabularyDao();
}
