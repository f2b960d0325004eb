package com.alibaba.securitysdk.util;

/**
 * 类型判断工具
 */
public class ClassUtil {

	/**
	 * True for the primitive types (int.class, ...) and their wrappers (Integer.class, ...).
	 * String is not included; callers test it separately.
	 */
	public static boolean isPrimitiveOrWrapper(Class<?> clazz) {
		if (clazz == null) {
			return false;
		}
		return clazz.isPrimitive() || clazz == Boolean.class || clazz == Character.class
				|| clazz == Byte.class || clazz == Short.class || clazz == Integer.class
				|| clazz == Long.class || clazz == Float.class || clazz == Double.class;
	}
}
