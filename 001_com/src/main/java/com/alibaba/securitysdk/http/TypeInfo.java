package com.alibaba.securitysdk.http;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * The result type of a callback, split into the raw type and the element type that
 * HttpResponseHelper parses into. For AuthToken both are AuthToken; for List&lt;Certificate&gt;
 * the raw type is List and the component type Certificate; for Certificate[] the raw type is the
 * array class and the component type Certificate.
 */
public class TypeInfo {
	private Class<?> rawType;
	private Class<?> componentType;

	public TypeInfo(Type type) {
		if (type instanceof Class) {
			Class<?> cls = (Class<?>) type;
			rawType = cls;
			componentType = cls.isArray() ? cls.getComponentType() : cls;
		} else if (type instanceof ParameterizedType) {
			ParameterizedType pt = (ParameterizedType) type;
			rawType = toClass(pt.getRawType());
			Type[] args = pt.getActualTypeArguments();
			componentType = args.length > 0 ? toClass(args[0]) : Object.class;
		} else if (type instanceof GenericArrayType) {
			componentType = toClass(((GenericArrayType) type).getGenericComponentType());
			rawType = java.lang.reflect.Array.newInstance(componentType, 0).getClass();
		} else {
			componentType = toClass(type);
		}
	}

	/**
	 * Type variables and wildcards fall back to their first bound, so an unresolved T reads as
	 * Object.
	 */
	private static Class<?> toClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		} else if (type instanceof ParameterizedType) {
			return toClass(((ParameterizedType) type).getRawType());
		} else if (type instanceof GenericArrayType) {
			Class<?> component = toClass(((GenericArrayType) type).getGenericComponentType());
			return java.lang.reflect.Array.newInstance(component, 0).getClass();
		} else if (type instanceof TypeVariable) {
			Type[] bounds = ((TypeVariable<?>) type).getBounds();
			return bounds.length > 0 ? toClass(bounds[0]) : Object.class;
		} else if (type instanceof WildcardType) {
			Type[] bounds = ((WildcardType) type).getUpperBounds();
			return bounds.length > 0 ? toClass(bounds[0]) : Object.class;
		}
		return Object.class;
	}

	/**
	 * The class of the whole result, or null when the type was not resolvable.
	 */
	public Class<?> getRawType() {
		return rawType;
	}

	/**
	 * The class each parsed element becomes.
	 */
	public Class<?> getComponentType() {
		return componentType;
	}
}
