/*
 * Converts java.sql.Date to and from JSON strings in the pattern "MMM d, yyyy", for example "Jan
 * 5, 2020" in an English locale. FACTORY returns a new adapter only when the requested raw type is
 * exactly java.sql.Date, and null for any other type. A JSON null reads as a Java null, and a null
 * value is written as JSON null.
 */
package sqltypes;

import com.google.gson.JsonSyntaxException;

import json.JsonMapper;
import json.TypeAdapter;
import json.TypeAdapterFactory;

import java.io.IOException;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import jsonstream.JsonStreamReader;
import jsonstream.JsonStreamWriter;

import typeinfo.GenericType;

public final class SqlDateAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public final <T> TypeAdapter<T> create(JsonMapper gson, GenericType<T> typeToken) {
            return typeToken.rawType == Date.class ? new SqlDateAdapter() : null;
        }
    };
    /**
     * SimpleDateFormat is not thread-safe, so every parse and format holds this adapter's lock,
     * and month names follow the default locale because no locale is given.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy");

    private SqlDateAdapter() {
    }

    @Override
    public final Date read(JsonStreamReader reader) throws IOException {
        // 9 is the reader's token for a JSON null
        if (reader.peek() == 9) {
            reader.nextNull();
            return null;
        }
        String text = reader.nextString();
        try {
            java.util.Date parse;
            synchronized (this) {
                parse = this.format.parse(text);
            }
            // Only the millisecond instant of the parsed java.util.Date is kept.
            return new Date(parse.getTime());
        } catch (ParseException e) {
            StringBuilder message = new StringBuilder("Failed parsing '");
            message.append(text);
            message.append("' as SQL Date; at path ");
            message.append(reader.getPath());
            // The message names the input and the reader's path, and keeps the ParseException as
            // its cause.
            throw new JsonSyntaxException(message.toString(), e);
        }
    }

    @Override
    public final void write(JsonStreamWriter writer, Object obj) throws IOException {
        Date date = (Date) obj;
        if (date == null) {
            writer.nullValue();
            return;
        }
        String text;
        synchronized (this) {
            text = this.format.format(date);
        }
        writer.value(text);
    }
}
