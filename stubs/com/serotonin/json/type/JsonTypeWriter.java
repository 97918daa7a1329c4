// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.type;

import com.serotonin.json.JsonException;
import com.serotonin.json.ObjectWriter;
import com.serotonin.json.spi.JsonSerializable;
import com.serotonin.json.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * Turns a Java object into its JSON value. A class with JsonProperty members, or one that is
 * JsonSerializable, gives those members and then what its jsonWrite adds; any other class gives
 * all its public getters.
 */
public class JsonTypeWriter {
    public JsonValue writeObject(Object o) throws JsonException {
        if (o == null || o instanceof JsonValue)
            return (JsonValue) o;
        if (o instanceof String || o instanceof Character)
            return new JsonString(o.toString());
        if (o instanceof Number)
            return new JsonNumber((Number) o);
        if (o instanceof Boolean)
            return new JsonBoolean((Boolean) o);
        if (o instanceof Enum)
            return new JsonString(((Enum<?>) o).name());
        if (o instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet())
                object.put(String.valueOf(entry.getKey()), writeObject(entry.getValue()));
            return object;
        }
        if (o instanceof Collection)
            o = ((Collection<?>) o).toArray();
        if (o.getClass().isArray()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < Array.getLength(o); i++)
                array.add(writeObject(Array.get(o, i)));
            return array;
        }

        JsonObject object = new JsonObject();
        try {
            for (Member member : TypeUtils.getPropertyMembers(o.getClass())) {
                if (!TypeUtils.isGetter(member))
                    continue;
                Object value = member instanceof Field ? ((Field) member).get(o) : ((Method) member).invoke(o);
                object.put(TypeUtils.getPropertyName(member), writeObject(value));
            }
            if (o instanceof JsonSerializable)
                ((JsonSerializable) o).jsonWrite(new ObjectWriter(this, object));
        }
        catch (ReflectiveOperationException | IOException e) {
            throw new JsonException("Cannot write " + o.getClass().getName(), e);
        }
        return object;
    }
}
