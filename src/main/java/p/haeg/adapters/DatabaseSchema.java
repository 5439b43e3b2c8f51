/*
 * Supplies the SQL CREATE statements and the table names for the SDK's local database. Both are
 * built lazily into static lists on first request. The two lists are in the same order, so table
 * name i belongs to the table created by statement i. Each holds six entries.
 */
package p.haeg.adapters;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSchema {

    public static List<String> createStatements;
    public static List<String> tableNames;

    public static List<String> getCreateStatements() {
        // The list is rebuilt when it is null or empty. A caller who clears the shared mutable
        // list therefore causes it to be filled again on the next call.
        if (createStatements == null || createStatements.isEmpty()) {
            createStatements = new ArrayList<>();
            // IF NOT EXISTS lets these statements run against a database that already has the
            // tables without failing. It also means the columns of an existing table are left
            // unchanged.
            createStatements.add("CREATE TABLE IF NOT EXISTS abnormal_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, puuid TEXT NOT NULL, iuuid TEXT NOT NULL, cid TEXT, uid TEXT, adt INTEGER, adf INTEGER, adfc INTEGER, ab INTEGER, anv TEXT, clicked INTEGER DEFAULT 0, closed INTEGER DEFAULT 0, killed INTEGER DEFAULT 0, blocked INTEGER DEFAULT 0, blocked_triggers TEXT, clicks INTEGER DEFAULT 0, duration INTEGER, dt INTEGER, et INTEGER DEFAULT -1, rt INTEGER DEFAULT -1, bt INTEGER DEFAULT -1, st INTEGER DEFAULT -1, nads INTEGER DEFAULT 0, cts TEXT );");
            createStatements.add("CREATE TABLE IF NOT EXISTS abnormal_agg_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, guuid TEXT, cid TEXT, uid TEXT, adt INTEGER, adf INTEGER, adfc INTEGER, ads INTEGER DEFAULT 0, prev_seen INTEGER, last_seen INTEGER DEFAULT -1 );");
            createStatements.add("CREATE TABLE IF NOT EXISTS sample_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, cid TEXT, adnid INTEGER, adf INTEGER, adfp INTEGER, adfc INTEGER, sample_time INTEGER DEFAULT 0 );");
            createStatements.add("CREATE TABLE IF NOT EXISTS levelplay_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_format INTEGER DEFAULT 0, total_ads INTEGER DEFAULT 0, missed_ads INTEGER DEFAULT 0, initial_time INTEGER DEFAULT 0, collection_time INTEGER DEFAULT 0, instance_name TEXT, last_synced_data  TEXT DEFAULT '' );");
            createStatements.add("CREATE TABLE IF NOT EXISTS ltv_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, puuid TEXT NOT NULL, iuuid TEXT NOT NULL, padf INTEGER, cid TEXT, me INTEGER, me_ver TEXT, an INTEGER, an_ver TEXT, lt INTEGER, dt INTEGER DEFAULT -1, ct INTEGER DEFAULT -1, clicks INTEGER DEFAULT 0, rev DOUBLE DEFAULT 0, pr TEXT, blocked_triggers TEXT );");
            // This table has no _id column. Its primary key is the five columns fr, desc, p_a_f,
            // an_ver and an, so inserting the same combination twice causes a key conflict.
            createStatements.add("CREATE TABLE IF NOT EXISTS uan_table (fr TEXT NOT NULL, me TEXT, me_ver TEXT, an TEXT, an_ver TEXT, desc TEXT, ah_sr TEXT, i_f INTEGER, i_d INTEGER, c_l INTEGER, q INTEGER DEFAULT 0, a_f INTEGER, p_a_f INTEGER, ts INTEGER, PRIMARY KEY (fr,desc,p_a_f,an_ver,an));");
        }
        return createStatements;
    }

    public static List<String> getTableNames() {
        // These names must stay in the same order as the statements in getCreateStatements.
        if (tableNames == null || tableNames.isEmpty()) {
            tableNames = new ArrayList<>();
            tableNames.add("abnormal_table");
            tableNames.add("abnormal_agg_table");
            tableNames.add("sample_table");
            tableNames.add("levelplay_table");
            tableNames.add("ltv_table");
            tableNames.add("uan_table");
        }
        return tableNames;
    }
}
