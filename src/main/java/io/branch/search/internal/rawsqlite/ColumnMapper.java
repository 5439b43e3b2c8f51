package io.branch.search.internal.rawsqlite;

import android.database.Cursor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is not thread safe.
 */
public class ColumnMapper {

  public final String prefix;

  // Maps the index of each prefixed column to its name with the prefix stripped.
  // Built lazily on the first call to mapRow().
  public Map<Integer, String> columnMap = null;

  // Whether any column name starts with the prefix.
  public Boolean hasPrefixedColumn = null;

  // Indices of the non-prefixed columns, collected when requested while building the map.
  public final Set<Integer> otherColumnIndices = new HashSet<>();

  // @param prefix used to find prefix-named column names,
  // stripped prefix text is a mapped key, see mapRow()
  public ColumnMapper(String prefix) {
    this.prefix = prefix;
  }

  public Map<String, String> mapRow(Cursor r) {
    return mapRow(r, false);
  }

  // Builds the column-index-to-name map on the first call, optionally collecting the
  // non-prefixed columns, then maps the stripped names to the row's values.
  // Returns null if no column has the prefix.
  public Map<String, String> mapRow(Cursor r, boolean collectOtherColumns) {
    // The column layout is read from the first cursor only; later cursors are mapped with this
    // same map.
    if (columnMap == null) {
      columnMap = new HashMap<>();
      for (String name : r.getColumnNames()) {
        final int index = r.getColumnIndex(name);
        if (name.startsWith(prefix)) { // relevant to this prefix
          hasPrefixedColumn = Boolean.TRUE;
          // With prefix "x_", column "x_title" is stored under the key "title".
          columnMap.put(index, name.substring(prefix.length()));
        } else if (collectOtherColumns) {
          otherColumnIndices.add(index);
        }
      }
    }
    // false if no prefixed column was found.
    if (hasPrefixedColumn == null) {
      hasPrefixedColumn = Boolean.valueOf(false);
    }
    // From map dict {0:"column1", 1:"column2"}, create:
    // {"column1": r.getString(0), "column2": r.getString(1)}
    if (columnMap.size() != 0) {
      final Map<String, String> result = new HashMap<>();
      for (Map.Entry<Integer, String> entry : columnMap.entrySet()) {
        result.put(entry.getValue(), r.getString(entry.getKey()));
      }
      return result;
    } else {
      return null;
    }
  }

  // Builds the column map (also if not lazy-built by prior call to mapRow() yet) and checks
  // that every collected non-prefixed column holds null.
  public boolean hasOnlyNullExtras(Cursor r) {
    mapRow(r, true);
    // A cursor with no prefixed column never counts as extras-only.
    if (!hasPrefixedColumn) { // no prefixed columns
      return false;
    }
    // If other column is non-null we know we have more than only-extras.
    for (int index : otherColumnIndices) {
      if (r.getType(index) != Cursor.FIELD_TYPE_NULL) {
        return false; // found non-null, genuine (not prefixed) column value
      }
    }
    return true;
  }
}
