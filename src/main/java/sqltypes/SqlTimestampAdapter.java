/*
 * Handles java.sql.Timestamp by handing the work to whatever adapter the mapper supplies for
 * java.util.Date. Reading turns that adapter's Date into a Timestamp with the same milliseconds,
 * so precision finer than a millisecond is lost. A null read stays null. Writing passes the
 * Timestamp through unchanged, because it is itself a java.util.Date.
 */
package sqltypes;

import json.JsonMapper;
import json.TypeAdapter;
import json.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import jsonstream.JsonStreamReader;
import jsonstream.JsonStreamWriter;

import typeinfo.GenericType;

public final class SqlTimestampAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(JsonMapper gson, GenericType<T> typeToken) {
            if (typeToken.rawType != Timestamp.class) {
                return null;
            }
            // Looks up the Date adapter once for each created adapter, through the mapper passed
            // to create.
            return new SqlTimestampAdapter(gson.getAdapter(new GenericType<Date>(Date.class)));
        }
    };
    public final TypeAdapter<Date> delegate;

    public SqlTimestampAdapter(TypeAdapter typeAdapter) {
        this.delegate = typeAdapter;
    }

    @Override
    public final Timestamp read(JsonStreamReader reader) throws IOException {
        Date date = (Date) this.delegate.read(reader);
        if (date != null) {
            return new Timestamp(date.getTime());
        }
        return null;
    }

    @Override
    public final void write(JsonStreamWriter writer, Object obj) throws IOException {
        Timestamp timestamp = (Timestamp) obj;
        this.delegate.write(writer, timestamp);
    }
}
