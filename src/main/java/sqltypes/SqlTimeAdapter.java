/*
 * Converts java.sql.Time to and from JSON strings in the 12-hour pattern "hh:mm:ss a", for example
 * "03:04:05 PM". FACTORY returns a new adapter only when the raw type is exactly java.sql.Time,
 * and null otherwise. JSON null and Java null map to each other in both directions.
 */
package sqltypes;

import com.google.gson.JsonSyntaxException;

import json.JsonMapper;
import json.TypeAdapter;
import json.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import jsonstream.JsonStreamReader;
import jsonstream.JsonStreamWriter;

import typeinfo.GenericType;

public final class SqlTimeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(JsonMapper gson, GenericType<T> typeToken) {
            return typeToken.rawType == Time.class ? new SqlTimeAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every parse and format holds this adapter's lock.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    private SqlTimeAdapter() {
    }

    @Override
    public final Time read(JsonStreamReader reader) throws IOException {
        // 9 is the reader's token for a JSON null
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        try {
            Time time;
            synchronized (this) {
                // The pattern has no date fields, so a parsed time falls on 1 January 1970 in the
                // default time zone.
                time = new Time(this.format.parse(text).getTime());
            }
            return time;
        } catch (ParseException e) {
            StringBuilder message = new StringBuilder("Failed parsing '");
            message.append(text);
            message.append("' as SQL Time; at path ");
            message.append(reader.getPath());
            // The message names the input and the reader's path, and keeps the ParseException as
            // its cause.
            throw new JsonSyntaxException(message.toString(), e);
        }
    }

    @Override
    public final void write(JsonStreamWriter writer, Object obj) throws IOException {
        Time time = (Time) obj;
        if (time == null) {
            writer.nullValue();
            return;
        }
        String text;
        synchronized (this) {
            text = this.format.format(time);
        }
        writer.value(text);
    }
}
