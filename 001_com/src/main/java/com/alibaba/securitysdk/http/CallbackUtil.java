/*
 * Finds the response type a callback declares, which DefaultHttpServiceClient then passes on to
 * response parsing.
 */
package com.alibaba.securitysdk.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class CallbackUtil {
	public static TypeInfo getCallbackGenericType(Callback<?> callback) {
		Class cls = callback.getClass();
		// An anonymous new DefaultCallbackImpl<User>(ctx){...} gives User; a class extending such
		// a subclass, with no type argument and no declared interface of its own, gives null.
		TypeInfo type = getGetnericType(cls.getGenericSuperclass());// 继承泛型
		if (type == null && cls.getGenericInterfaces().length > 0)
			type = getGetnericType(cls.getGenericInterfaces()[0]);// 接口泛型

		return type;
	}

	private static TypeInfo getGetnericType(Type type) {
		if (type != null && type instanceof ParameterizedType) {
			Type[] ts = ((ParameterizedType) type).getActualTypeArguments();
			if (ts != null && ts.length > 0) {
				return new TypeInfo(ts[0]);
			}
		}

		return null;
	}
}
