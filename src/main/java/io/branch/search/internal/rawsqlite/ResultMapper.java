/*
 * Turns a query cursor into a result in two steps: readRow maps one row, and postProcess turns the
 * collected rows into the final value. RawSqliteDatabase.query keeps only rows for which readRow
 * returned non-null. The constants are ready-made mappers for a first string column, rows as
 * string lists, the first key/value pair, pairs merged into one JSON object, and rows as JSON
 * objects. They read by column index, so the SELECT column order matters.
 */
package io.branch.search.internal.rawsqlite;

import android.database.Cursor;

import io.branch.search.internal.analytics.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface for returning values from db
 */
public interface ResultMapper<R, T> {

    /** reads a row of result cursor */
    R readRow(Cursor cursor);

    /** transforms a list of read objects into output object */
    T postProcess(List<R> list);

    /** return the first column of each row as a string list */
    ResultMapper FIRST_STRING = new ResultMapper() {
        @Override
        public Object readRow(Cursor cursor) {
            return cursor.getString(0);
        }

        @Override
        public Object postProcess(List list) {
            return list;
        }
    };

    /** return a list of cursor rows as string lists */
    ResultMapper ROW_LIST = new ResultMapper() {
        @Override
        public List<String> readRow(Cursor cursor) {
            List<String> ret = new ArrayList<>();
            // Every column is read as a string; an SQL NULL becomes a null entry in the list.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                ret.add(cursor.getString(i));
            }
            return ret;
        }

        @Override
        public Object postProcess(List list) {
            return list;
        }
    };

    /** return the key/value pair of the first row, or a pair of nulls if there is none */
    ResultMapper<Pair<String, String>, Pair<String, String>> FIRST_PAIR = new ResultMapper<Pair<String, String>, Pair<String, String>>() {
        @Override
        public Pair<String, String> readRow(Cursor cursor) {
            return new Pair<>(
                    cursor.getString(0),
                    cursor.getString(1)
            );
        }

        @Override
        public Pair<String, String> postProcess(List<Pair<String, String>> list) {
            // Only the first row is returned and later rows are read but discarded. An empty
            // result gives Pair(null, null) rather than null.
            return list.size() == 0 ? new Pair<>(null, null) : list.get(0);
        }
    };

    /** return key/value pairs from a list of cursor rows as json object */
    ResultMapper PAIRS_TO_JSON_OBJECT = new ResultMapper() {
        @Override
        public Pair<String, String> readRow(Cursor cursor) {
            return new Pair<>(
                    cursor.getString(0),
                    cursor.getString(1)
            );
        }

        @Override
        public JSONObject postProcess(List list) {
            JSONObject ret = new JSONObject();
            for (Object obj : list) {
                Pair row = (Pair) obj;
                try {
                    // Pairs are merged in row order, so a repeated key keeps its last value, and a
                    // null value removes the key. For rows (a,1), (a,2), (b,NULL) the result is
                    // {"a":"2"}. A null key throws JSONException, which is logged, and that row is
                    // skipped.
                    ret.put((String) row.getFirst(), row.getSecond());
                } catch (JSONException exception) {
                    AnalyticsLogger.logErrorDetail("QueryAccum.postProcess",
                            "exception in \"TO_JSON_OBJECT\".", exception);
                }
            }
            return ret;
        }
    };

    /** return a list of cursor rows as json object */
    ResultMapper ROW_TO_JSON_OBJECT = new ResultMapper() {
        @Override
        public JSONObject readRow(Cursor cursor) {
            JSONObject ret = new JSONObject();
            int ncol = cursor.getColumnCount();
            for (int i = 0; i < ncol; i++) {
                // The column's storage type picks the JSON type: INTEGER becomes a long, FLOAT
                // becomes a double, and anything else is read as a string. A NULL column gives
                // null, and put then leaves that key out.
                int type = cursor.getType(i);
                String column = cursor.getColumnName(i);
                try {
                    switch (type) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            ret.put(column, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            ret.put(column, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                        case Cursor.FIELD_TYPE_STRING:
                        default:
                            ret.put(column, cursor.getString(i));
                            break;
                    }
                } catch (JSONException exception) {
                    AnalyticsLogger.logErrorDetail("QueryAccum.create",
                            "exception in \"TO_JSON_ARRAY\".", exception);
                }
            }
            return ret;
        }

        @Override
        public JSONObject postProcess(List list) {
            JSONObject ret = new JSONObject();
            try {
                // The rows are wrapped as {"result":[{...},...]}, and an empty query gives
                // {"result":[]}.
                ret.put("result", new JSONArray(list));
            } catch (JSONException exception) {
                AnalyticsLogger.logErrorDetail("QueryAccum.postProcess",
                        "exception in \"TO_JSON_ARRAY\".", exception);
            }
            return ret;
        }
    };
}
