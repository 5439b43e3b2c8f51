/*
 * Copies one bundle action into a database. The populate method runs each raw statement once for
 * each row of values, then upserts version records, stored queries and each category's
 * setup/teardown statements. Workflow files go through a sync object. prepare deletes unused
 * files, populate commits them only after every table write has succeeded, and finish calls
 * rollback. If the action has no workflows, all three workflow steps are skipped.
 */
package io.branch.search.internal.rawsqlite;

import android.content.ContentValues;
import android.database.SQLException;
import android.text.TextUtils;

import io.branch.search.internal.rawsqlite.bundle.BundleAction;
import io.branch.search.internal.rawsqlite.bundle.Category;
import io.branch.search.internal.rawsqlite.bundle.Statement;
import io.branch.search.internal.rawsqlite.bundle.Stmt;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import workflow.WorkflowManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class BundleDatabaseWriter implements DatabaseLifecycle {

    public final BundleAction action;
    public final WorkflowFileSync workflows;

    public BundleDatabaseWriter(BundleAction action, WorkflowManager workflowManager) {
        this.action = action;
        // Null when the action carries no workflows, so every later use checks for null first.
        this.workflows = action.getWorkflows().isEmpty() ? null : new WorkflowFileSync(action.getWorkflows(), workflowManager);
    }

    @Override
    public void prepare() {
        if (workflows != null) {
            workflows.deleteUnusedFiles();
        }
    }

    @Override
    public void finish(SQLiteDatabase db) throws IOException {
        if (workflows != null) {
            workflows.rollback();
        }
    }

    @Override
    public void populate(SQLiteDatabase db) throws IOException {
        // populate main values
        for (Stmt stmt : action.getActionStatements()) {
            // Statements with no SQL text or no value rows are skipped rather than failing the
            // whole action.
            if (TextUtils.isEmpty(stmt.getStmt()) || stmt.getStmt() == null || stmt.getValues() == null) {
                continue;

            } else {
                // Compiled once and then reused for every row of values in this statement.
                SQLiteStatement statement = db.compileStatement(stmt.getStmt());
                try {

                for (List<Object> values : stmt.getValues()) {
                    // Reset before each row so that a shorter row does not keep parameters bound
                    // for the previous one.
                    statement.clearBindings();
                    // SQLite parameters are 1-based, so a row [5, "x"] binds 5 to ?1 and "x" to
                    // ?2.
                    for (int i = 1; i < values.size() + 1; ++i) {
                        Object param = values.get(i - 1);
                        if (param == null) {
                            statement.bindNull(i);

                        } else if (param instanceof Double) {
                            statement.bindDouble(i, (double) param);

                        } else if (param instanceof Long) {
                            statement.bindLong(i, (long) param);

                        } else if (param instanceof Integer) {
                            // Integers are widened to long, since long is the only integer
                            // binding.
                            statement.bindLong(i, (long) (int) param);

                        } else if (param instanceof String) {
                            statement.bindString(i, (String) param);

                        } else {
                            // Any other value type, such as a Boolean, aborts populate at this
                            // row.
                            throw new SQLException("Unknown type for param");

                        }
                    }
                    statement.execute();
                }
                statement.clearBindings();
                } finally {
                    // Closing here releases the compiled statement even when a bind or execute
                    // throws.
                    statement.close();
                }
            }
        }

        // fill in versions
        for (Map.Entry<String, String> version : action.getVersions().entrySet()) { // id, version
            ContentValues values = new ContentValues();
            values.put("id", version.getKey());
            values.put("version", version.getValue());
            // CONFLICT_REPLACE means a version id sent again overwrites its row instead of
            // failing.
            long id = db.insertWithOnConflict(
                    "internal_versions",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            );
            // insertWithOnConflict signals failure with -1, which is turned into an exception so
            // the write aborts.
            if (id == -1) {
                throw new RuntimeException("Failed to insert version " + values);
            }
        }

        // fill in queries
        for (Map.Entry<String, Map<String, Object>> query : action.getQueries().entrySet()) { // id, query, binds
            ContentValues values = new ContentValues();
            values.put("id", query.getKey());
            Map<String, Object> payload = query.getValue();
            values.put("query", (String) payload.get("query"));
            // A missing binds entry is stored as an empty string; a non-String query or binds
            // value throws ClassCastException.
            values.put("binds", payload.get("binds") == null ? "" : (String) payload.get("binds"));
            long id = db.insertWithOnConflict(
                    "internal_queries",
                    null,
                    values,
                    SQLiteDatabase.CONFLICT_REPLACE
            );
            if (id == -1) {
                throw new RuntimeException("Failed to insert internal query " + values);
            }
        }

        // add setup teardown queries
        for (Map.Entry<String, Category> setupQuery : action.getTearDownQueries().entrySet()) { // category name, category
            // delete all previously existing statements pertaining to the provided category
            db.execSQL("DELETE FROM internal_setup_teardown WHERE id = ?", new String[]{setupQuery.getKey()});
            // The category's old rows were deleted above, so null statements leave the category
            // with no setup/teardown rows.
            if (setupQuery.getValue().getStatements() != null) {
                for (Statement statement : setupQuery.getValue().getStatements()) { // list of statements
                    ContentValues values = new ContentValues();
                    values.put("id", setupQuery.getKey());
                    values.put("phase", statement.getPhase());
                    values.put("position", statement.getOrder());
                    values.put("query", statement.getQuery());
                    values.put("binds", statement.getBinds() != null ? statement.getBinds() : "");
                    // The boolean flag is stored as the integer 1 or 0.
                    values.put("repeat_binds", statement.getRepeatBinds() ? 1 : 0);
                    long id = db.insertWithOnConflict(
                            "internal_setup_teardown",
                            null,
                            values,
                            SQLiteDatabase.CONFLICT_REPLACE
                    );
                    if (id == -1) {
                        throw new RuntimeException("Failed to insert teardown query " + values);
                    }
                }
            }
        }

        // This line is reached only if no earlier step threw, so workflow files are committed only
        // after all writes succeed.
        if (workflows != null) {
            workflows.commit();
        }
    }
}
