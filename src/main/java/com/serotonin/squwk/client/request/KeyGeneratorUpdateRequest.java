/*
 * Builds a request that updates a key generator, found by name, with a new set of attributes. The
 * type is not sent. As in the create request, jsonWrite flattens each attribute into a top-level
 * entry rather than a nested object. The reply type is Void, so the call returns no data.
 */
package com.serotonin.squwk.client.request;

import com.serotonin.json.JsonException;
import com.serotonin.json.JsonReader;
import com.serotonin.json.ObjectWriter;
import com.serotonin.json.spi.JsonProperty;
import com.serotonin.json.spi.JsonSerializable;
import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonValue;
import com.serotonin.squwk.client.ServiceRequest;
import com.serotonin.squwk.client.vo.KeyGenerator;

import java.io.IOException;
import java.util.Map;

public class KeyGeneratorUpdateRequest extends ServiceRequest<Void> implements JsonSerializable {
    @JsonProperty
    private String name;

    private JsonObject attributes;

    @Override
    @JsonProperty
    public String getService() {
        return "keyGeneratorUpdate";
    }

    public KeyGeneratorUpdateRequest() {
        // no op
    }

    /**
     * Needs a non-null keygen. It shares keygen's attribute object by reference, and the keygen's
     * type is ignored.
     */
    public KeyGeneratorUpdateRequest(KeyGenerator keygen) {
        this.name = keygen.getName();
        this.attributes = keygen.getAttributes();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }

    /**
     * Writes nothing when attributes is null; otherwise each entry goes out as a top-level key
     * next to name and service.
     */
    @Override
    public void jsonWrite(ObjectWriter writer) throws IOException, JsonException {
        if (attributes != null)
            for (Map.Entry<String, JsonValue> entry : attributes.entrySet())
                writer.writeEntry(entry.getKey(), entry.getValue());
    }

    @Override
    public void jsonRead(JsonReader reader, JsonObject jsonObject) throws JsonException {
        throw new RuntimeException("not implemented");
    }
}
