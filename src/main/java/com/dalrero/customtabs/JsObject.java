/*
 * Builds a serializable description of a class's JavaScript-exposed methods from its class name
 * and the public methods carrying @JavascriptInterface. Each such method becomes a JsMethod that
 * keeps its name, modifiers, return type and parameter types, stored in boxed form and unboxed
 * again by the getters. Two JsObject values are equal when class name and method array match
 * element by element in order; the optional name takes no part in equals, hashCode or toString.
 */
package com.dalrero.customtabs;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.dalrero.utils.ObjectType;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class JsObject implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String className;
	private final JsMethod[] methods;
	private final String name;

	public JsObject(Class<?> objectClass) {
		// A null name is allowed and kept as is.
		this(objectClass, null);
	}

	public JsObject(Class<?> objectClass, String name) {
		this.name = name;
		this.className = objectClass.getName();
		// getMethods returns public methods only, inherited ones included, so annotated non-public
		// methods are never recorded.
		Method[] methods = objectClass.getMethods();
		ArrayList<JsMethod> jsMethodList = new ArrayList<>();
		// Only methods exposed to JavaScript are recorded
		for(Method m : methods) {
			if(m.isAnnotationPresent(JavascriptInterface.class)) {
				jsMethodList.add(new JsMethod(m));
			}
		}
		this.methods = jsMethodList.toArray(new JsMethod[0]);
	}

	@Override
	public boolean equals(Object o) {
		if(this == o) {
			return true;
		}
		if(o == null || getClass() != o.getClass()) {
			return false;
		}
		JsObject jsObject = (JsObject)o;
		// deepEquals compares arrays in order, so equal method sets listed in another order are
		// unequal.
		return Objects.equals(className, jsObject.className)
				&& Objects.deepEquals(methods, jsObject.methods);
	}

	public String getClassName() {
		return className;
	}

	public JsMethod[] getMethods() {
		// Returns the internal array itself, so a change by the caller changes this object and its
		// hash.
		return methods;
	}
	
	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		// Leaves out name, matching equals, so objects differing only in name hash alike.
		return Objects.hash(
				className,
				Arrays.hashCode(methods)
		);
	}

	@NonNull
	@Override
	public String toString() {
		return "JsObject{"
				+ "className='" + className + '\''
				+ ", methods=" + Arrays.toString(methods)
				+ '}';
	}

	public static class JsMethod implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String methodName;
		private final Class<?>[] parameterTypes;
		private final Class<?> returnType;
		private final int modifiers;

		public JsMethod(Method method) {
			this.methodName = method.getName();
			// Types are stored through ObjectType.boxIfRequired, and the getters below pass them
			// back through unboxIfRequired.
			this.parameterTypes = ObjectType.boxIfRequired(method.getParameterTypes());
			this.returnType = ObjectType.boxIfRequired(method.getReturnType());
			this.modifiers = method.getModifiers();
		}

		@Override
		public boolean equals(Object o) {
			if(this == o) {
				return true;
			}
			if(o == null || getClass() != o.getClass()) {
				return false;
			}
			JsMethod method = (JsMethod)o;
			// Return types are compared by reference, which works because each Class has a single
			// instance per loader.
			return returnType == method.returnType
					&& modifiers == method.modifiers
					&& Objects.equals(methodName, method.methodName)
					&& Objects.deepEquals(parameterTypes, method.parameterTypes);
		}

		public String getMethodName() {
			return methodName;
		}

		public int getModifiers() {
			return modifiers;
		}

		public Class<?>[] getParameterTypes() {
			// Unboxes on each call, so callers receive types as the reflection API reported them
			// for primitive cases.
			return ObjectType.unboxIfRequired(parameterTypes);
		}

		public Class<?> getReturnType() {
			return ObjectType.unboxIfRequired(returnType);
		}

		@Override
		public int hashCode() {
			// Hashes the types after ObjectType.toTypes/toType rather than the stored Class values
			// directly.
			return Objects.hash(methodName,
					Arrays.hashCode(ObjectType.toTypes(parameterTypes)),
					ObjectType.toType(returnType),
					modifiers
			);
		}

		@NonNull
		@Override
		public String toString() {
			return "JsMethod{"
					+ "methodName='" + methodName + '\''
					+ ", parameterTypes=" + Arrays.toString(parameterTypes)
					+ ", returnType=" + returnType
					+ ", modifiers=" + modifiers
					+ '}';
		}
	}
}
