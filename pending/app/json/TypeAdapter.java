/*
 * Base for converters between a Java type and a JSON token stream. Subclasses supply read and
 * write, and toJsonTree reuses write to build an in-memory element tree. nullSafe wraps an adapter
 * so that JSON null maps to Java null in both directions.
 */
package app.json;

import com.google.gson.internal.bind.JsonTreeWriter;

import jsonstream.JsonReader;
import jsonstream.JsonToken;
import jsonstream.JsonWriter;

import java.io.IOException;

public abstract class TypeAdapter<T> {
    public abstract T read(JsonReader jsonReader) throws IOException;

    public abstract void write(JsonWriter jsonWriter, T value) throws IOException;

    public final JsonElement toJsonTree(T value) {
        try {
            JsonTreeWriter writer = new JsonTreeWriter();
            write(writer, value);
            return writer.get();
        } catch (IOException e) {
            // toJsonTree declares no checked exception, so write failures come out wrapped in
            // JsonIOException.
            throw new JsonIOException(e);
        }
    }

    public final TypeAdapter<T> nullSafe() {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    TypeAdapter.this.write(out, value);
                }
            }

            @Override
            public T read(JsonReader reader) throws IOException {
                if (reader.peek() != JsonToken.NULL) {
                    return TypeAdapter.this.read(reader);
                }
                // The null token must be consumed here, or the reader would stay on it and the
                // next read would meet it again.
                reader.nextNull();
                return null;
            }
        };
    }
}
