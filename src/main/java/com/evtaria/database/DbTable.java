package com.evtaria.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evtaria.core.AesCipher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DbTable is an entry point for the developer to perform some sql queries with a specific table
 */
public final class DbTable {

    private TableSchema schema;
    private SQLiteDatabase database;
    private AesCipher codec;

    /**
     * DbTable constructor
     *
     * @param database valid sqlite database
     * @param schema corresponding table schema
     * @param codec - AesCipher helper object
     */
    public DbTable(SQLiteDatabase database, TableSchema schema, AesCipher codec) {
        this.schema = schema;
        this.database = database;
        this.codec = codec;
    }

    /**
     * Query the given table.
     * Retrieves records from the table.
     * <br/> <br/>
     * <p>The <code>columns</code>, <code>selection</code>, <code>filterColumnNames</code>,
     * <code>filterValues</code>, <code>orderBy</code> are also known as an SQL query
     * statement, which will be used by Android internal methods. In order to use this object
     * the developer needs to understand how to handle SQL queries with Android APIs
     *
     * @param columns the columns that should be returned
     * <br/><br/>
     * @param selection a filtering declaration using SQL WHERE syntax
     * @param filterColumnNames a list of columns that needs to be filtered
     * @param filterValues a list of values that needs to matched
     * @param orderBy the row order when returned
     * <br/><br/>
     * @return a {@link com.evtaria.database.RowCursor} to retrieve data
     * @throws Exception if not supported type
     */
    public RowCursor query(List<String> columns, String selection, List<String> filterColumnNames,
            List<Object> filterValues, String orderBy) throws Exception {
        // A limit of "0" means the query is built without a LIMIT clause.
        return query(columns, selection, filterColumnNames, filterValues, orderBy, "0");
    }

    /**
     * Query the given table.
     * Retrieves records from the table.
     * <br/> <br/>
     * <p>The <code>columns</code>, <code>selection</code>, <code>filterColumnNames</code>,
     * <code>filterValues</code>, <code>orderBy</code>, <code>limit</code> are also known
     * as an SQL query statement, which will be used by Android internal methods.
     * <br/> <br/>
     * <p>In order to use this object the developer needs to understand how to handle SQL queries
     * with Android APIs
     *
     * @param columns the columns that should be returned
     * <br/><br/>
     * @param selection a filtering declaration using SQL WHERE syntax
     * @param filterColumnNames a list of columns that needs to be filtered
     * @param filterValues a list of values that needs to be filtered
     * @param orderBy the row order when returned
     * @param limit number of maximum record to return
     * <br/><br/>
     * @return a {@link com.evtaria.database.RowCursor} to retrieve data
     * @throws Exception if not supported type
     */
    public RowCursor query(List<String> columns, String selection, List<String> filterColumnNames,
            List<Object> filterValues, String orderBy, String limit)
        throws Exception {

        String[] filters;

        // If either list is null, no arguments are bound, so selection must then contain no "?"
        // placeholders.
        if (filterColumnNames == null || filterValues == null) {
            filters = new String[]{};
        } else {
            // A size mismatch is rejected before any value is encoded.
            if (filterColumnNames.size() != filterValues.size()) {
                throw new IllegalArgumentException(
                    "filterColumnNames must be equal sized than filterValues");
            }

            filters = new String[filterColumnNames.size()];

            for (int i = 0; i < filterColumnNames.size(); i++) {
                String filterName = filterColumnNames.get(i);
                // Every filter name must be a schema column. An unknown name yields null and fails
                // on the next line.
                ColumnDef column = schema.getColumn(filterName);

                // Encrypted columns are compared as stored ciphertext, so the filter value is
                // encrypted the same way. Equality can only match if the codec gives the same
                // output for the same input.
                if (column.isEncrypted()) {
                    String encryptedValue = (String) column.encode(filterValues.get(i), codec);
                    filters[i] = encryptedValue;
                } else {
                    // Plain values are bound as their toString form; a null value throws here.
                    filters[i] = filterValues.get(i).toString();
                }

            }
        }

        Cursor cursor = null;

        // limit must parse as an int, or a NumberFormatException is thrown. Zero or a negative
        // value omits the LIMIT clause.
        int lim = Integer.valueOf(limit);

        if (lim > 0) {
            cursor = database.query(
                schema.getTableName(),
                columns.toArray(new String[columns.size()]),
                selection,
                filters,
                null,
                null,
                orderBy,
                limit
            );
        } else {
            cursor = database.query(
                schema.getTableName(),
                columns.toArray(new String[columns.size()]),
                selection,
                filters,
                null,
                null,
                orderBy
            );
        }

        // The Cursor now belongs to the RowCursor, and the caller must close it.
        RowCursor rowCursor = new RowCursor(schema, columns, cursor, codec);
        return rowCursor;
    }

    /**
     * Creates a {@link android.database.sqlite.SQLiteStatement} for insertion into the table.
     * This {@link android.database.sqlite.SQLiteStatement} can be executed with some control.
     *
     * @param contentValues a key value pair of columns and its corresponding value
     * @return a prepared statement
     * @throws Exception throw unsupported error
     */
    public SQLiteStatement prepareInsert(ContentValues contentValues) throws Exception {
        // Column order is fixed once here and reused for both the SQL text and the binding loop,
        // so each placeholder lines up with its value.
        List<String> columnNames = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : contentValues.valueSet()) {
            columnNames.add(entry.getKey());
        }

        String sql = DbTable.buildInsertSql(schema.getTableName(), columnNames);

        SQLiteStatement sqLiteStatement = database.compileStatement(sql);

        for (int i = 0; i < columnNames.size(); i++) {
            String name = columnNames.get(i);
            int cursorIndex = i + 1; // cursor index is 1-based

            // Every key in contentValues must be a schema column.
            ColumnDef column = schema.getColumn(name);
            Object value = contentValues.get(name);

            // Encryption happens before the type switch. The switch then uses getSqlType, which
            // for an encrypted column is its storage type.
            if (column.isEncrypted()) {
                value = column.encode(value, codec);
            }

            if (value == null) {
                sqLiteStatement.bindNull(cursorIndex);
            } else {
                switch (column.getSqlType()) {
                    case VARCHAR: {
                        sqLiteStatement.bindString(cursorIndex, (String) value);
                        break;
                    }
                    case INTEGER:
                    case BIGINT:
                    case TINYINT:
                    case LONG: {
                        // Values here must be Long objects, even for INTEGER and TINYINT columns,
                        // or the cast fails.
                        sqLiteStatement.bindLong(cursorIndex, (Long) value);
                        break;
                    }
                    case FLOAT:
                    case REAL: {
                        Double d = (Double) value;
                        sqLiteStatement.bindDouble(cursorIndex, d.doubleValue());
                        break;
                    }
                    case BLOB: {
                        sqLiteStatement.bindBlob(cursorIndex, (byte[]) value);
                        break;
                    }
                    // CLOB is bound as a blob, so the value must be a byte[] at this point.
                    case CLOB: {
                        sqLiteStatement.bindBlob(cursorIndex, (byte[]) value);
                        break;
                    }
                    // Only a plain BOOLEAN column reaches this branch; it is bound as the string
                    // form of the value.
                    default: {
                        String valueString = value.toString();
                        sqLiteStatement.bindString(cursorIndex, valueString);
                    }
                }
            }
        }

        // The caller executes and closes the returned statement.
        return sqLiteStatement;
    }

    // builds a sql statement that looks like this:
    //
    // INSERT INTO tableName(col1,col2) VALUES (?,?);
    private static String buildInsertSql(String tableName, List<String> names) {
        // The table and column names are inserted into the SQL as given, so they must be plain SQL
        // identifiers. For example, names [a, b] on table t give "INSERT INTO t(a,b) VALUES
        // (?,?);". An empty list gives "()", which is not valid SQL, so contentValues must not be
        // empty.
        StringBuffer columnNames = new StringBuffer("");
        StringBuffer values = new StringBuffer("");

        for (int i = 0; i < names.size(); i++) {
            columnNames.append(names.get(i));
            values.append("?");

            // A comma follows every entry except the last.
            if (i < names.size() - 1) {
                columnNames.append(",");
                values.append(",");
            }

        }

        return "INSERT INTO " + tableName + "(" + columnNames + ") VALUES (" + values + ");";
    }
}
