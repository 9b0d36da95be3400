package com.evtaria.database;

import android.database.Cursor;

import com.evtaria.core.AesCipher;

import java.util.List;

/**
 * RowCursor is an entry point for the developer to perform some sql queries to retrieve
 * data from a specific table
 */
public final class RowCursor {
  private TableSchema schema;
  private Cursor cursor;
  private List<String> columns;
  private final AesCipher codec;

  /**
   * Takes over the cursor, which close() releases. columns must list the names in the same order
   * as the query projection, because column indexes come from it.
   */
  public RowCursor(TableSchema schema, List<String> columns, Cursor cursor, AesCipher codec) {
    this.schema = schema;
    this.columns = columns;
    this.cursor = cursor;
    this.codec = codec;
  }

  /**
   * Returns a single object for the current row based on the name of a column
   * <br /><br />
   * <p>Returned object will have its correct type like {@link java.lang.String},
   * {@link java.lang.Long}, {@link java.lang.Double} and {@link java.lang.Integer}
   * <br /><br/>
   * <p>It will also decrypting the value if encrypted
   *
   * @param columnName a valid column name that needs to be retrieved
   * @return a single row object
   * @throws Exception if SqlType is not supported
   */
  public Object getValue(String columnName) throws Exception {
    ColumnDef column = schema.getColumn(columnName);
    Object value = null;
    // The index is the name's position in the projection, so columnName must be one of the queried
    // columns.
    int i = columns.indexOf(columnName);

    // Reads by storage type, so an encrypted non-blob column comes back as its ciphertext String.
    switch (column.getSqlType()) {
      case VARCHAR: {
        value = cursor.getString(i);
        break;
      }
      case INTEGER:
      case TINYINT: {
        value = cursor.getInt(i);
        break;
      }
      case LONG:
      case BIGINT: {
        value = cursor.getLong(i);
        break;
      }
      case FLOAT:
      case REAL: {
        value = cursor.getDouble(i);
        break;
      }
      case BLOB:
      case CLOB: {
        value = cursor.getBlob(i);
        break;
      }
      default: {
        value = cursor.getString(i);
      }
    }

    // A stored null stays null. Otherwise the decrypt call is chosen by the declared type, not the
    // storage type.
    if (column.isEncrypted()) {
      // decrypt according to the column's declared type
      if (value != null) {
        switch (column.getType()) {
          case BLOB: {
            value = codec.decryptBytes((byte[]) value);
            break;
          }
          case CLOB:
          case VARCHAR: {
            value = codec.decrypt((String) value);
            break;
          }
          case INTEGER:
          case TINYINT: {
            // Encrypted numbers are stored as text, so the raw value is a String here.
            value = codec.decryptInteger((String) value);
            break;
          }
          case LONG:
          case BIGINT: {
            value = codec.decryptLong((String) value);
            break;
          }
          case FLOAT:
          case REAL: {
            value = codec.decryptDouble((String) value);
            break;
          }
          // Only BOOLEAN reaches this branch.
          default: {
            value = codec.decrypt(value.toString());
          }
        }
      }
    }

    return value;
  }

  /**
   * Move the cursor to the first row.
   * <p>This method will return false if the cursor is empty.
   *
   * @return whether the move succeeded.
   */
  public boolean moveToFirst() {
    return cursor.moveToFirst();
  }

  /**
   * Move the cursor to the next row.
   * <p>This method will return false if the cursor is already past the last entry in the result set.
   *
   * @return whether the move succeeded.
   */
  public boolean moveToNext() {
    return cursor.moveToNext();
  }

  /**
   * @return whether the cursor is closed.
   */
  public boolean isClosed() {
    return cursor.isClosed();
  }

  /**
   * Closes access to the java Cursor, and release all resources
   */
  public void close() {
    cursor.close();
  }
}
