// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.util;

import com.serotonin.json.spi.JsonProperty;
import com.serotonin.json.spi.JsonSerializable;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Type and property look-ups for reading and writing JSON.
 */
public class TypeUtils {
    public static Type getActualTypeArgument(Type type, int index) {
        return ((ParameterizedType) type).getActualTypeArguments()[index];
    }

    public static Class<?> getRawClass(Type type) {
        if (type instanceof Class)
            return (Class<?>) type;
        if (type instanceof ParameterizedType)
            return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    /**
     * The members that hold a class's properties: its JsonProperty fields and methods, anywhere in
     * its hierarchy, when it has any or is JsonSerializable; else its public methods.
     */
    public static List<Member> getPropertyMembers(Class<?> clazz) {
        List<Member> members = new ArrayList<>();
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            List<AccessibleObject> declared = new ArrayList<>(Arrays.asList(c.getDeclaredFields()));
            declared.addAll(Arrays.asList(c.getDeclaredMethods()));
            for (AccessibleObject o : declared) {
                if (o.isAnnotationPresent(JsonProperty.class)) {
                    o.setAccessible(true);
                    members.add((Member) o);
                }
            }
        }
        if (members.isEmpty() && !JsonSerializable.class.isAssignableFrom(clazz))
            members.addAll(Arrays.asList(clazz.getMethods()));
        return members;
    }

    /**
     * A field's name, or a method's name less get, is or set with its first letter lower-cased.
     */
    public static String getPropertyName(Member member) {
        String name = member.getName();
        if (member instanceof Field)
            return name;
        int prefix = name.startsWith("is") ? 2 : 3;
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    public static boolean isGetter(Member member) {
        if (member instanceof Field)
            return true;
        Method m = (Method) member;
        String name = m.getName();
        return m.getParameterTypes().length == 0 && !name.equals("getClass")
                && (name.matches("get\\p{Upper}.*") || name.matches("is\\p{Upper}.*"));
    }

    public static boolean isSetter(Member member) {
        return member instanceof Field
                || ((Method) member).getParameterTypes().length == 1 && member.getName().matches("set\\p{Upper}.*");
    }
}
