/*
 * Finds the first type argument that a JSON response handler's class was declared with. It checks
 * the direct superclass first, then falls back to the first generic interface. The argument is
 * then split into a raw container class and an element class.
 */
package com.alibaba.work.android.service.typing;

import com.alibaba.work.android.net.async.JsonResponseHandler;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeResolver {
    /**
     * 尝试获取类泛型参数实际类型
     *
     * @return TypeArguments
     */
    public static TypeArguments resolveTypeArguments(JsonResponseHandler jsonResponseHandler) {
        Class<?> clazz = jsonResponseHandler.getClass();

        // Only the direct superclass is examined, so new JsonResponseHandler<Foo>(){} resolves. A
        // class extending an already non-generic subclass yields null unless its first interface
        // is parameterized.
        TypeArguments result = extractTypeArgument(clazz.getGenericSuperclass());
        if (result == null) {
            // 父类没有泛型参数时，取第一个接口的泛型参数
            Type[] interfaces = clazz.getGenericInterfaces();
            if (interfaces.length > 0) {
                result = extractTypeArgument(interfaces[0]);
            }
        }
        return result;
    }

    /**
     * 获取泛型参数实际类型
     *
     * @return TypeArguments
     */
    private static TypeArguments extractTypeArgument(Type type) {
        TypeArguments result = null;
        if (type != null && type instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (typeArguments != null && typeArguments.length > 0) {
                result = new TypeArguments(typeArguments[0]);
            }
        }
        return result;
    }

    public static class TypeArguments {
        private Class<?> rowType;
        private Class<?> componentType;

        /**
         * List<Foo> gives rowType List and componentType Foo, while a plain Foo leaves rowType
         * null with componentType Foo. A type-variable argument, or a nested one such as
         * List<List<Foo>>, throws ClassCastException at the Class cast.
         */
        public TypeArguments(Type type) {
            if (type instanceof ParameterizedType) {
                rowType = (Class<?>) ((ParameterizedType) type).getRawType();
                componentType = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            } else if (type instanceof GenericArrayType) {
                rowType = Array.class;
                componentType = (Class<?>) ((GenericArrayType) type).getGenericComponentType();
            } else {
                componentType = (Class<?>) type;
            }
        }

        public Class<?> getComponentType() {
            return componentType;
        }

        public Class<?> getRowType() {
            return rowType;
        }

        @Override
        public String toString() {
            return String.format("rowType:%s, componentType:%s", rowType, componentType);
        }
    }
}
