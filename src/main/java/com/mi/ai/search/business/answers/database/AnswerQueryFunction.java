/*
 * Dispatches on queryType to run one SQL action against the connection given to invoke. text and
 * index are the parameters of whichever action runs. Each inline branch compiles its own statement
 * and closes it in a finally block, so an exception during binding or stepping still releases it.
 * The return type depends on the branch: Boolean, null, an ArrayList of SettingsBean, or whatever
 * IntentItemDao_Impl.query returns.
 */
package com.mi.ai.search.business.answers.database;

import com.mi.selletec.settings.bean.SettingsBean;
import com.mi.selletec.ui.globalsearch.searchPage.sort.db.dao.IntentItemDao_Impl;

import java.util.ArrayList;

import functions.OneArgFunction;
import sqlite.IntentItemRequest;
import sqlite.SqlStatement;

/**
 * Runs one of several queries on a connection: 0 = answer exists, 1 = delete answer,
 * 2 = settings search, anything else = intent item query.
 */
public final class AnswerQueryFunction implements OneArgFunction {
   public final int queryType;
   /**
    * Holds the sessionId for types 0 and 1 and the search text for type 2.
    */
   public final String text;
   /**
    * Holds the answer index for types 0 and 1; for type 2 it is the maximum number of rows
    * returned.
    */
   public final int index;

   public AnswerQueryFunction(String text, int index, int queryType) {
      this.queryType = queryType;
      this.text = text;
      this.index = index;
   }

   @Override
   public Object invoke(Object connectionObj) {
      switch (queryType) {
         case 0: {
            IntentItemRequest connection = (IntentItemRequest) connectionObj;
            SqlStatement statement = connection.compileStatement("SELECT COUNT(*) FROM ai_answers where sessionId = ? AND `index` = ?");

            try {
               statement.bindString(1, this.text);
               statement.bindLong(2, this.index);
               if (statement.step()) {
                  // COUNT(*) yields exactly one row, so this returns true when at least one answer
                  // matches; for example, two rows with the same sessionId and index give a count
                  // of 2 and so true.
                  return (int) statement.getLong(0) != 0;
               }

               return false;
            } finally {
               statement.close();
            }
         }
         case 1: {
            IntentItemRequest connection = (IntentItemRequest) connectionObj;
            SqlStatement statement = connection.compileStatement("DELETE FROM ai_answers where sessionId = ? AND `index` = ?");

            try {
               statement.bindString(1, this.text);
               statement.bindLong(2, this.index);
               // A single step executes the delete; every row with this sessionId and index is
               // removed, and none is an accepted outcome.
               statement.step();
            } finally {
               statement.close();
            }

            return null;
         }
         case 2: {
            IntentItemRequest connection = (IntentItemRequest) connectionObj;
            // The first placeholder matches titles that contain the text anywhere, the second
            // sorts titles that start with it ahead of the rest, and the third caps the count
            // after offset 0. For example, text wi with index 5 returns at most 5 rows, with Wi-Fi
            // placed ahead of Show wifi.
            SqlStatement statement = connection.compileStatement("SELECT * FROM settings WHERE title LIKE '%' || ? || '%' ORDER BY CASE WHEN title LIKE ? || '%' THEN 0 ELSE 1 END limit 0, ?");

            ArrayList _result;
            try {
               // A null text is bound as NULL; in SQLite '%' || NULL || '%' is NULL and LIKE NULL
               // never matches, so the query then returns an empty list.
               if (this.text == null) {
                  statement.bindNull(1);
               } else {
                  statement.bindString(1, this.text);
               }

               if (this.text == null) {
                  statement.bindNull(2);
               } else {
                  statement.bindString(2, this.text);
               }

               statement.bindLong(3, this.index);
               int _cursorIndexOfId = androidx.room.util.g_2.c(statement, "id");
               int _cursorIndexOfTitle = androidx.room.util.g_2.c(statement, "title");
               int _cursorIndexOfPath = androidx.room.util.g_2.c(statement, "path");
               int _cursorIndexOfResource = androidx.room.util.g_2.c(statement, "resource");
               int _cursorIndexOfIntent = androidx.room.util.g_2.c(statement, "intent");
               _result = new ArrayList();

               while(statement.step()) {
                  String _tmpTitle;
                  // The settings text columns have a default of '' but allow NULL, so each column
                  // is checked and SQL NULL becomes a Java null.
                  if (statement.isNull(_cursorIndexOfTitle)) {
                     _tmpTitle = null;
                  } else {
                     _tmpTitle = statement.getString(_cursorIndexOfTitle);
                  }

                  String _tmpPath;
                  if (statement.isNull(_cursorIndexOfPath)) {
                     _tmpPath = null;
                  } else {
                     _tmpPath = statement.getString(_cursorIndexOfPath);
                  }

                  String _tmpResource;
                  if (statement.isNull(_cursorIndexOfResource)) {
                     _tmpResource = null;
                  } else {
                     _tmpResource = statement.getString(_cursorIndexOfResource);
                  }

                  String _tmpIntent;
                  if (statement.isNull(_cursorIndexOfIntent)) {
                     _tmpIntent = null;
                  } else {
                     _tmpIntent = statement.getString(_cursorIndexOfIntent);
                  }

                  SettingsBean _item = new SettingsBean(_tmpTitle, _tmpPath, _tmpResource, _tmpIntent);
                  // The id is set after construction because the constructor takes only the four
                  // text fields.
                  _item.id = (int) statement.getLong(_cursorIndexOfId);
                  _result.add(_item);
               }
            } finally {
               statement.close();
            }

            return _result;
         }
         default:
            // Any queryType other than 0, 1 or 2 hands text, index and the connection to
            // IntentItemDao_Impl.query.
            return IntentItemDao_Impl.query(this.text, this.index, (IntentItemRequest) connectionObj);
      }
   }
}
