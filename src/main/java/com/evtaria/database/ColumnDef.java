package com.evtaria.database;

import com.evtaria.core.AesCipher;

/**
 * ColumnDef is a class that represent a database column.
 * This class will provide some meta data of the column
 */
public final class ColumnDef {

    private String name;
    private ColumnType type;
    private boolean encrypted;

    /**
     * Abstract SQL  data types.
     * Android does not support all SQL data types, hence there are some mappings in this enum
     * to infer the type in Android
     */
    public enum ColumnType {
        VARCHAR,
        INTEGER, LONG, TINYINT, BIGINT,
        BOOLEAN,

        /* FLOAT, REAL are barely understood/ambiguous by Android */
        // consider using only REAL
        FLOAT, REAL,

        /* CLOB and BLOB are handled differently by Android */
        CLOB, BLOB;

        /**
         * Returns a separate array on each call, so a caller may reorder or overwrite it without
         * affecting other callers.
         */
        public static ColumnType[] copyValues() {
            return values().clone();
        }

        /**
         * Maps NON-Android recognized SQL data types to Android recognized SQL data type
         */
        public ColumnType getStorageType() {
            // Storage type of an encrypted column: BLOB and CLOB map to CLOB, and every other
            // type, including the numeric ones and BOOLEAN, maps to VARCHAR.
            switch (this) {
                case BLOB:
                case CLOB:
                    return CLOB;
                default:
                    return VARCHAR;
            }
        }
    }

    /**
     * Constructor of ColumnDef
     *
     * @param name name of the column
     * @param type supported or abstract {@link com.evtaria.database.ColumnDef.ColumnType}
     * Android internal type
     * @param encrypted indicates that this column needs to be encrypted
     */
    public ColumnDef(String name, ColumnType type, boolean encrypted) {
        this.name = name;
        this.type = type;
        this.encrypted = encrypted;
    }

    public String getName() {
        return name;
    }

    public ColumnType getType() {
        return type;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Gets the supported Android type given the specified abstract
     * <br /><br />
     * ColumnType are also known as SqlType in this package
     *
     * @return the corresponding SqlType of this <code>ColumnType</code> @see ColumnType
     */
    public ColumnType getSqlType() {
        // Only encrypted columns switch to the storage type. For example, an encrypted INTEGER
        // gives VARCHAR and a plain INTEGER stays INTEGER.
        return encrypted ? type.getStorageType() : type;
    }

    /**
     * Encrypt the specified <code>value<code/> object with <code>codec</code>
     *
     * @param value object that needs to be encrypted
     * @param codec valid codec
     * @return encrypted value
     * @throws Exception can throw illegal state exceptions and others
     */
    public Object encode(Object value, AesCipher codec) throws Exception {
        // Null is returned without encryption so that it can still be bound as SQL NULL.
        if (value == null) {
            return null;
        }
        // The cast follows the declared type, so the value must already be a String, Long,
        // Integer, Double or byte[] to match, or a ClassCastException is thrown.
        switch (this.type) {
            case VARCHAR:
            case CLOB: {
                return codec.encrypt((String) value);
            }
            case LONG:
            case BIGINT:
                return codec.encryptLong((Long) value);
            case INTEGER:
            case TINYINT:
                return codec.encryptInteger((Integer) value);
            case FLOAT:
            case REAL:
                return codec.encryptDouble((Double) value);
            case BLOB:
                return codec.encryptBytes((byte[]) value);
            // Only BOOLEAN reaches this branch; it is encrypted from its toString form.
            default: {
                return codec.encrypt(value.toString());
            }
        }
    }
}
