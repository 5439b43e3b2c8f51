package com.dalrero.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between primitive classes and their boxed classes, so a method signature can be kept
 * in serializable form and read back.
 */
public class ObjectType {
    private static final Map<Class<?>, Class<?>> BOXED = new HashMap<>();
    private static final Map<Class<?>, Class<?>> UNBOXED = new HashMap<>();

    static {
        Class<?>[][] pairs = {
                {Boolean.TYPE, Boolean.class}, {Byte.TYPE, Byte.class}, {Character.TYPE, Character.class},
                {Short.TYPE, Short.class}, {Integer.TYPE, Integer.class}, {Long.TYPE, Long.class},
                {Float.TYPE, Float.class}, {Double.TYPE, Double.class}, {Void.TYPE, Void.class}};
        for (Class<?>[] pair : pairs) {
            BOXED.put(pair[0], pair[1]);
            UNBOXED.put(pair[1], pair[0]);
        }
    }

    public static Class<?> boxIfRequired(Class<?> cls) {
        Class<?> boxed = BOXED.get(cls);
        return boxed != null ? boxed : cls;
    }

    public static Class<?>[] boxIfRequired(Class<?>[] classes) {
        Class<?>[] result = new Class<?>[classes.length];
        for (int i = 0; i < classes.length; i++) {
            result[i] = boxIfRequired(classes[i]);
        }
        return result;
    }

    public static Class<?> unboxIfRequired(Class<?> cls) {
        Class<?> unboxed = UNBOXED.get(cls);
        return unboxed != null ? unboxed : cls;
    }

    public static Class<?>[] unboxIfRequired(Class<?>[] classes) {
        Class<?>[] result = new Class<?>[classes.length];
        for (int i = 0; i < classes.length; i++) {
            result[i] = unboxIfRequired(classes[i]);
        }
        return result;
    }

    /**
     * The class's name, the same in every process that loads it.
     */
    public static String toType(Class<?> cls) {
        return cls == null ? null : cls.getName();
    }

    public static String[] toTypes(Class<?>[] classes) {
        String[] result = new String[classes.length];
        for (int i = 0; i < classes.length; i++) {
            result[i] = toType(classes[i]);
        }
        return result;
    }
}
