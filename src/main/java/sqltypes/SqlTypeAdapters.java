/*
 * Provides the SQL date, time and timestamp adapter factories only when java.sql.Date can be
 * loaded. Otherwise all three factories are null and HAS_SQL_TYPES is false, so callers must check
 * the flag or the factories before registering them.
 */
package sqltypes;

import dates.DateKind;

import json.TypeAdapterFactory;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeAdapters {
    public static final TypeAdapterFactory DATE_FACTORY;
    public static final boolean HAS_SQL_TYPES;
    public static final TypeAdapterFactory TIMESTAMP_FACTORY;
    public static final TypeAdapterFactory TIME_FACTORY;

    public static final class SqlDateTypeToken extends DateKind<Date> {
    }

    public static final class SqlTimestampTypeToken extends DateKind<Timestamp> {
    }

    private SqlTypeAdapters() {
    }

    // The SQL adapters are only provided when the java.sql classes can be loaded.
    static {
        boolean available;
        try {
            // Only java.sql.Date is probed, and its result decides all three factories.
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException unused) {
            available = false;
        }
        HAS_SQL_TYPES = available;
        // The timestamp factory goes through a local variable so that TIMESTAMP_FACTORY is
        // assigned once, after both branches.
        TypeAdapterFactory typeAdapterFactory = null;
        if (available) {
            DATE_FACTORY = SqlDateAdapter.FACTORY;
            TIME_FACTORY = SqlTimeAdapter.FACTORY;
            typeAdapterFactory = SqlTimestampAdapter.FACTORY;
        } else {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
        }
        TIMESTAMP_FACTORY = typeAdapterFactory;
    }
}
