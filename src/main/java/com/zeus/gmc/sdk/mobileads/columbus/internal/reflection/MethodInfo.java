/*
 * Mutable holder for a class, a method name and a reflected Method, each settable through the
 * constructor or a setter.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.reflection;

import java.lang.reflect.Method;

public class MethodInfo {
    private Class<?> targetClass;
    private String methodName;
    private Method method;

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    /**
     * Stores the values as given, without checking that the name matches the method or that the
     * method belongs to targetClass.
     */
    public MethodInfo(Class<?> targetClass, String methodName, Method method) {
        this.targetClass = targetClass;
        this.methodName = methodName;
        this.method = method;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public String getMethodName() {
        return methodName;
    }
}
