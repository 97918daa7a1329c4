// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.spi;

import com.serotonin.json.JsonException;
import com.serotonin.json.JsonReader;
import com.serotonin.json.ObjectWriter;
import com.serotonin.json.type.JsonObject;

import java.io.IOException;

/**
 * A class that adds entries of its own when written, and sees the whole object when read, after
 * its JsonProperty members were set.
 */
public interface JsonSerializable {
    void jsonWrite(ObjectWriter writer) throws IOException, JsonException;

    void jsonRead(JsonReader reader, JsonObject jsonObject) throws JsonException;
}
