/*
 * Request body that serializes a value as JSON straight into the output stream, with the content
 * type application/json in UTF-8. If rootName is set, the value is wrapped in an object under that
 * one key, so rootName "data" gives {"data": ...}.
 */
package json2;

import content.BaseContent;

import java.io.IOException;
import java.io.OutputStream;

import jsonfactory.JsonOutputFactory;

import jsonoutput.JsonOutput;

public final class JsonRequestBody extends BaseContent {

    // When set, the value is written as the only field of an enclosing object.
    public String rootName;
    public final JsonOutputFactory gson;
    public final Object value;

    public JsonRequestBody(JsonOutputFactory gson, Object value) {
        super("application/json; charset=UTF-8");
        // Both arguments are required, so a null fails when the body is built rather than when it
        // is written.
        if (gson == null) throw new NullPointerException();
        this.gson = gson;
        if (value == null) throw new NullPointerException();
        this.value = value;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        JsonOutput jsonWriter = gson.createOutput(outputStream, getCharset());
        if (rootName != null) {
            jsonWriter.beginObject();
            jsonWriter.name(rootName);
        }
        jsonWriter.serialize(value, false);
        if (rootName != null) jsonWriter.endObject();
        // Pushes out any output the writer buffered, and writeTo leaves the stream open.
        jsonWriter.flush();
    }
}
