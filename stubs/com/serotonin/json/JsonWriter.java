// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.json.JsonWriteFeature;
import com.fasterxml.jackson.core.util.DefaultIndenter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.serotonin.json.type.JsonArray;
import com.serotonin.json.type.JsonBoolean;
import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonString;
import com.serotonin.json.type.JsonTypeWriter;
import com.serotonin.json.type.JsonValue;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes Java objects as JSON text, by the rules of JsonTypeWriter.
 */
public class JsonWriter {
    private final JsonFactory factory;
    private final Writer writer;
    private boolean prettyOutput;
    private int prettyIndent;

    public JsonWriter(JsonContext context, Writer writer) {
        // Only the context's forward-slash setting is taken in this stub, unlike the library's
        // writer, which keeps the whole context and writes values through its converters.
        factory = JsonFactory.builder()
                .configure(JsonWriteFeature.ESCAPE_FORWARD_SLASHES, context.isEscapeForwardSlash()).build();
        this.writer = writer;
    }

    public void setPrettyOutput(boolean prettyOutput) {
        this.prettyOutput = prettyOutput;
    }

    public void setPrettyIndent(int prettyIndent) {
        this.prettyIndent = prettyIndent;
    }

    public void writeObject(Object o) throws IOException, JsonException {
        JsonValue value = new JsonTypeWriter().writeObject(o);
        JsonGenerator generator = factory.createGenerator(writer);
        if (prettyOutput) {
            String indent = new String(new char[prettyIndent]).replace('\0', ' ');
            generator.setPrettyPrinter(new DefaultPrettyPrinter().withObjectIndenter(new DefaultIndenter(indent, "\n")));
        }
        write(generator, value);
        generator.flush();
    }

    public void append(char c) throws IOException {
        writer.write(c);
    }

    public void flush() throws IOException {
        writer.flush();
    }

    private void write(JsonGenerator generator, JsonValue value) throws IOException {
        if (value == null)
            generator.writeNull();
        else if (value instanceof JsonObject) {
            generator.writeStartObject();
            for (Map.Entry<String, JsonValue> entry : ((JsonObject) value).entrySet()) {
                generator.writeFieldName(entry.getKey());
                write(generator, entry.getValue());
            }
            generator.writeEndObject();
        }
        else if (value instanceof JsonArray) {
            generator.writeStartArray();
            for (JsonValue element : (JsonArray) value)
                write(generator, element);
            generator.writeEndArray();
        }
        else if (value instanceof JsonString)
            generator.writeString(value.toString());
        else if (value instanceof JsonBoolean)
            generator.writeBoolean(value.toBoolean());
        else
            generator.writeNumber(value.toString());
    }
}
