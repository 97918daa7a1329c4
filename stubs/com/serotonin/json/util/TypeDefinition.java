// Stand-in for the JSON library that the client imports: a small working replacement, not the library.
package com.serotonin.json.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A parameterized type made at run time, such as a ServiceResult of a request's result type.
 */
public class TypeDefinition implements ParameterizedType {
    private final Class<?> rawType;
    private final Type[] actualTypeArguments;

    public TypeDefinition(Class<?> rawType, Type[] actualTypeArguments) {
        this.rawType = rawType;
        this.actualTypeArguments = actualTypeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        return actualTypeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}
