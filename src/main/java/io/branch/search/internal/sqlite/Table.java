/*
 * Lists the SQLite tables as enum constants, each holding the text of its column and key
 * definition and whether it is synced. The constant name is also the table name, and the CREATE
 * and DELETE statements are built from it. getSyncedTables returns exactly the four constants that
 * are constructed with isSynced true.
 */
package io.branch.search.internal.sqlite;

import app.ads.Strings;

import io.branch.search.internal.sqlite.analytics.UnifiedEntity;
import io.branch.search.internal.sqlite.analytics.UnifiedImpression;
import io.branch.search.internal.sqlite.analytics.UnifiedVirtualRequest;

public enum Table {
  local_packages("`package_name` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `original_name` TEXT NOT NULL, `normalized_name` TEXT NOT NULL, `case_sensitive_normalized_name` TEXT NOT NULL, `relabeled_name` TEXT, `normalized_relabeled_name` TEXT, `case_sensitive_normalized_relabeled_name` TEXT, `is_installed` BOOLEAN NOT NULL, `first_installed_date` INTEGER, `installed_date` INTEGER, `uninstalled_date` INTEGER, `uninstall_count` INTEGER, PRIMARY KEY(`package_name`, `user_id`)", true),
  local_entities(LocalShortcut.TABLE_SCHEMA, true),
  /**
   * Keyed on timestamp alone, so two clicks with the same timestamp cannot both be stored;
   * app_clicks and tracking_status_history are keyed the same way.
   */
  search_clicks("`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_id` TEXT NOT NULL, `result_id` INTEGER NOT NULL, `package_name` TEXT NOT NULL, `entity_id` TEXT,PRIMARY KEY(`timestamp`)"),
  app_clicks("`session_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `request_id` TEXT NOT NULL, `package_name` TEXT NOT NULL,PRIMARY KEY(`timestamp`)"),
  app_usage_events("`package_name` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `event_type` INTEGER NOT NULL, `class_name` TEXT, PRIMARY KEY(`package_name`, `timestamp`, `event_type`, `class_name`)"),
  app_usage_stats("`package_name` TEXT NOT NULL, `screen_uptime` INTEGER NOT NULL, `last_usage_timestamp` INTEGER NOT NULL, PRIMARY KEY(`package_name`)", true),
  invalid_links("`user_id` INTEGER NOT NULL, `linking` TEXT NOT NULL, `app_store_id` TEXT NOT NULL, `validation_timestamp` INTEGER NOT NULL, `should_retry` BOOLEAN NOT NULL, PRIMARY KEY(`linking`, `user_id`)", true),
  unified_virtual_requests(UnifiedVirtualRequest.SCHEMA),
  unified_impressions(UnifiedImpression.SCHEMA),
  unified_entities(UnifiedEntity.SCHEMA),
  tracking_status_history("`status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL,PRIMARY KEY(`timestamp`)");

  public final String definition;
  public final boolean isSynced;

  /**
   * Tables built with one argument are not synced.
   */
  Table(String definition) {
    this.definition = definition;
    this.isSynced = false;
  }

  Table(String definition, boolean isSynced) {
    this.definition = definition;
    this.isSynced = isSynced;
  }

  /**
   * Builds a new array on each call, so callers may change it without affecting later calls.
   */
  public static Table[] getSyncedTables() {
    return new Table[] {
        local_packages, local_entities, app_usage_stats, invalid_links
    };
  }

  /**
   * Enum toString gives the constant name here, for example "local_entities".
   */
  public String getName() {
    return this.toString();
  }

  /**
   * For tracking_status_history this yields CREATE TABLE IF NOT EXISTS `tracking_status_history`
   * (`status` INTEGER NOT NULL, ...); IF NOT EXISTS makes a second run on an existing table do
   * nothing.
   */
  public String getCreateTableSql() {
    return Strings.appendAll(
        new StringBuilder().append("CREATE TABLE IF NOT EXISTS `").append(this.getName()).append("` ("),
        definition,
        ")"
    );
  }

  /**
   * Removes every row but keeps the table and its schema.
   */
  public String getDeleteAllSql() {
    return "DELETE FROM `" + this.getName() + "`";
  }
}
