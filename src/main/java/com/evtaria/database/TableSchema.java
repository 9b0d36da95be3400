/*
 * Holds a table name and its ColumnDef entries keyed by column name, which DbTable and RowCursor
 * look up for each column.
 */
package com.evtaria.database;

import java.util.HashMap;
import java.util.Map;

public final class TableSchema {

  private String tableName;
  private Map<String, ColumnDef> columns;

  public TableSchema(String tableName) {
    this.tableName = tableName;
    columns = new HashMap<String, ColumnDef>();
  }

  public String getTableName() {
    return tableName;
  }

  public ColumnDef getColumn(String columnName) {
    return columns.get(columnName);
  }

  public void addColumn(ColumnDef column) {
    // A column with a name already present replaces the earlier one.
    columns.put(column.getName(), column);
  }
}
