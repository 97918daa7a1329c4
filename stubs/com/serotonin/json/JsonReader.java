// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.serotonin.json.spi.JsonSerializable;
import com.serotonin.json.type.JsonArray;
import com.serotonin.json.type.JsonBoolean;
import com.serotonin.json.type.JsonNumber;
import com.serotonin.json.type.JsonObject;
import com.serotonin.json.type.JsonString;
import com.serotonin.json.type.JsonValue;
import com.serotonin.json.util.TypeUtils;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ClassUtils;

/**
 * Reads JSON values one after another from a stream and binds each to a Java type: to the
 * JsonProperty members of a class that has any (then its jsonRead), else to its public setters.
 */
public class JsonReader {
    private final JsonParser parser;

    public JsonReader(JsonContext context, Reader reader) throws IOException {
        // The context is ignored in this stub, unlike the library's reader, which keeps it and
        // reads values through the converters the context holds.
        parser = new JsonFactory().createParser(reader);
    }

    public Object read(Type type) throws IOException, JsonException {
        JsonToken token = parser.nextToken();
        if (token == null)
            throw new JsonException("No more JSON values to read");
        JsonValue value = parse(token);
        try {
            return bind(value, type);
        }
        catch (ReflectiveOperationException | RuntimeException e) {
            throw new JsonException("Cannot read " + type.getTypeName() + " from " + value, e);
        }
    }

    private JsonValue parse(JsonToken token) throws IOException, JsonException {
        switch (token) {
        case START_OBJECT:
            JsonObject object = new JsonObject();
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.currentName();
                object.put(name, parse(parser.nextToken()));
            }
            return object;
        case START_ARRAY:
            JsonArray array = new JsonArray();
            while ((token = parser.nextToken()) != JsonToken.END_ARRAY)
                array.add(parse(token));
            return array;
        case VALUE_STRING:
            return new JsonString(parser.getText());
        case VALUE_NUMBER_INT:
        case VALUE_NUMBER_FLOAT:
            return new JsonNumber(parser.getNumberValue());
        case VALUE_TRUE:
        case VALUE_FALSE:
            return new JsonBoolean(token == JsonToken.VALUE_TRUE);
        case VALUE_NULL:
            return null;
        default:
            throw new JsonException("Unexpected JSON token " + token);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private Object bind(JsonValue value, Type type) throws ReflectiveOperationException, JsonException {
        Class<?> clazz = TypeUtils.getRawClass(type);
        if (value == null || clazz == Void.class)
            return null;
        if (JsonValue.class.isAssignableFrom(clazz) || clazz == Object.class)
            return value;
        if (clazz == String.class)
            return value.toString();
        if (clazz == boolean.class || clazz == Boolean.class)
            return value.toBoolean();
        if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz))
            return toNumber(value.toNumber(), clazz);
        if (clazz.isEnum())
            return Enum.valueOf((Class) clazz, value.toString());
        if (Collection.class.isAssignableFrom(clazz)) {
            Type elementType = type instanceof ParameterizedType ? TypeUtils.getActualTypeArgument(type, 0) : Object.class;
            List<Object> list = new ArrayList<>();
            for (JsonValue element : (JsonArray) value)
                list.add(bind(element, elementType));
            return list;
        }
        return bindObject((JsonObject) value, clazz, type);
    }

    private Object bindObject(JsonObject json, Class<?> clazz, Type type) throws ReflectiveOperationException,
            JsonException {
        // The type arguments of the type being read stand in for the class's type variables.
        Map<TypeVariable<?>, Type> typeArguments = new HashMap<>();
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            for (int i = 0; i < arguments.length; i++)
                typeArguments.put(clazz.getTypeParameters()[i], arguments[i]);
        }

        Map<String, Member> setters = new HashMap<>();
        for (Member member : TypeUtils.getPropertyMembers(clazz)) {
            if (TypeUtils.isSetter(member))
                setters.put(TypeUtils.getPropertyName(member), member);
        }

        Object o = clazz.getDeclaredConstructor().newInstance();
        for (Map.Entry<String, JsonValue> entry : json.entrySet()) {
            Member member = setters.get(entry.getKey());
            if (member == null)
                continue;
            Type memberType = member instanceof Field ? ((Field) member).getGenericType()
                    : ((Method) member).getGenericParameterTypes()[0];
            if (memberType instanceof TypeVariable)
                memberType = typeArguments.getOrDefault(memberType, Object.class);
            Object value = bind(entry.getValue(), memberType);
            if (value == null && TypeUtils.getRawClass(memberType).isPrimitive())
                continue;
            if (member instanceof Field)
                ((Field) member).set(o, value);
            else
                ((Method) member).invoke(o, value);
        }
        if (o instanceof JsonSerializable)
            ((JsonSerializable) o).jsonRead(this, json);
        return o;
    }

    private static Object toNumber(Number n, Class<?> clazz) {
        Class<?> boxed = ClassUtils.primitiveToWrapper(clazz);
        if (boxed == Integer.class)
            return n.intValue();
        if (boxed == Long.class)
            return n.longValue();
        if (boxed == Double.class)
            return n.doubleValue();
        if (boxed == Float.class)
            return n.floatValue();
        if (boxed == Short.class)
            return n.shortValue();
        if (boxed == Byte.class)
            return n.byteValue();
        return n;
    }
}
