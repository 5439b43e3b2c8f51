/*
 * Reflection helpers that look up constructors, methods and fields by name and call them.
 * getCachedMethod keeps found public methods in a shared map, keyed by class, name and a JVM-style
 * descriptor that methodDescriptor and typeDescriptor build. The Safe variants turn failures into
 * null, while the declared-member helpers make the member accessible and let reflection exceptions
 * reach the caller.
 */
package app.util4;

import android.text.TextUtils;
import android.util.Log;

import app.ads.Strings;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ReflectUtil {

    public static final ConcurrentHashMap methodCache = new ConcurrentHashMap();
    /**
     * Parallel to PRIMITIVE_SIGNATURES: each index pairs a primitive type with its descriptor
     * letter, so both arrays must keep the same order and length.
     */
    public static final Class[] PRIMITIVE_CLASSES = {Boolean.TYPE, Byte.TYPE, Character.TYPE,
            Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE, Void.TYPE};
    public static final String[] PRIMITIVE_SIGNATURES = {"Z", "B", "C", "S", "I", "J", "F", "D", "V"};

    static {
        new HashMap<>();
    }

    public static Object createNewInstance2(Class clazz, Class[] argsKls, Object... args) {
        MethodRecorder.i(332);
        try {
            // getConstructor only finds public constructors whose parameter types match exactly. A
            // missing constructor, or any exception from running it, is logged and gives null.
            Constructor constructor = clazz.getConstructor(argsKls);
            return constructor.newInstance(args);
        } catch (Exception e) {
            Logger2.errorWithThrowable("ReflectUtil", "createNewInstance", e);
            return null;
        } finally {
            MethodRecorder.o(332);
        }
    }

    public static Class[] classesOf(Object... args) {
        MethodRecorder.i(324);
        Class[] clsArr = new Class[args.length];
        int i = 0;
        for (Object obj : args) {
            // Try to avoid wrapped types
            if (obj instanceof Integer) {
                clsArr[i] = Integer.TYPE;
            } else if (obj instanceof Byte) {
                clsArr[i] = Byte.TYPE;
            } else if (obj instanceof Short) {
                clsArr[i] = Short.TYPE;
            } else if (obj instanceof Float) {
                clsArr[i] = Float.TYPE;
            } else if (obj instanceof Double) {
                clsArr[i] = Double.TYPE;
            } else if (obj instanceof Character) {
                clsArr[i] = Character.TYPE;
            } else if (obj instanceof Long) {
                clsArr[i] = Long.TYPE;
            } else if (obj instanceof Boolean) {
                clsArr[i] = Boolean.TYPE;
            } else {
                clsArr[i] = obj.getClass();
            }
            i++;
        }
        MethodRecorder.o(324);
        return clsArr;
    }

    public static Method getCachedMethod(Class cls, String methodName, Class returnType, Class[] parameterTypes) {
        MethodRecorder.i(326);
        try {
            ConcurrentHashMap concurrentHashMap = methodCache;
            // returnType is used only in the cache key; getMethod below matches on name and
            // parameter types alone.
            String methodDescriptor = methodDescriptor(returnType, parameterTypes);
            MethodRecorder.i(327);
            String concat = cls.toString() + "/" + methodName + "/" + methodDescriptor;
            MethodRecorder.o(327);
            Method method = (Method) concurrentHashMap.get(concat);
            if (method == null) {
                // getMethod finds public methods, including inherited ones. A miss throws, is
                // logged at debug level and yields null, and nothing is cached for it.
                method = cls.getMethod(methodName, parameterTypes);
                methodCache.put(concat, method);
            }
            return method;
        } catch (Exception e) {
            Logger2.debugWithThrowable("ReflectUtil", "getMethod", e);
            return null;
        } finally {
            MethodRecorder.o(326);
        }
    }

    /**
     * For example, parameters int and String with return type void give (ILjava/lang/String;)V.
     */
    public static String methodDescriptor(Class returnType, Class... parameterTypes) {
        MethodRecorder.i(328);
        MethodRecorder.i(329);
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (Class cls : parameterTypes) {
            sb.append(typeDescriptor(cls));
        }
        sb.append(')');
        sb.append(typeDescriptor(returnType));
        String descriptor = sb.toString();
        MethodRecorder.o(329);
        MethodRecorder.o(328);
        return descriptor;
    }

    public static String typeDescriptor(Class clazz) {
        MethodRecorder.i(330);
        int i = 0;
        while (true) {
            Class[] clsArr = PRIMITIVE_CLASSES;
            String[] strArr = PRIMITIVE_SIGNATURES;
            if (i < clsArr.length) {
                if (clazz == clsArr[i]) {
                    String str = strArr[i];
                    MethodRecorder.o(330);
                    return str;
                }
                i++;
            } else {
                String name = clazz.getName();
                MethodRecorder.i(331);
                for (int index = 0; index < clsArr.length; index++) {
                    if (clsArr[index].getName().equals(name)) {
                        name = strArr[index];
                    }
                }
                String replace = name.replace(".", "/");
                if (!replace.startsWith("[")) {
                    replace = Strings.concat("L", replace, ";");
                }
                MethodRecorder.o(331);
                MethodRecorder.o(330);
                return replace;
            }
        }
    }

    public static Object invokeObjectSafe(Class cls, Object obj, String methodName, Class returnType, Class[] parameterTypes, Object... args) {
        MethodRecorder.i(325);
        try {
            Method cachedMethod = getCachedMethod(cls, methodName, returnType, parameterTypes);
            if (cachedMethod != null) {
                // The result is null when the method is not found, when it returns void, or when
                // invoke throws; exceptions are logged with the platform Log.
                return cachedMethod.invoke(obj, args);
            }
            return null;
        } catch (Exception e) {
            Log.e("ReflectUtil", "invokeObject", e);
            return null;
        } finally {
            MethodRecorder.o(325);
        }
    }

    public static Object invokeStaticSafe(Class cls, String methodName, Object... args) {
        MethodRecorder.i(323);
        try {
            // Parameter types come from classesOf, so the lookup depends on the runtime types of
            // args. Any failure, including an exception thrown by the called method, is swallowed
            // and gives null.
            Method method = cls.getMethod(methodName, classesOf(args));
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            MethodRecorder.o(323);
        }
    }

    public static Object invokeNoArg(Class cls, Object obj, String methodName) {
        MethodRecorder.i(307);
        try {
            // A null target or an empty method name returns null without any lookup.
            if (obj != null) {
                if (!TextUtils.isEmpty(methodName)) {
                    Method declaredMethod = cls.getDeclaredMethod(methodName, new Class[0]);
                    declaredMethod.setAccessible(true);
                    Object invoke = declaredMethod.invoke(obj, new Object[0]);
                    MethodRecorder.o(307);
                    return invoke;
                }
            }
            MethodRecorder.o(307);
            return null;
        } catch (Throwable t) {
            // Checked reflection exceptions are rethrown unchanged through sneakyThrow, so callers
            // see them even though none are declared.
            throw sneakyThrow(t);
        }
    }

    public static Object invokeStaticNoArg(Class cls, String methodName) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MethodRecorder.i(310);
        // getDeclaredMethod only sees methods declared on cls itself, private ones included, and
        // not inherited ones.
        Method declaredMethod = cls.getDeclaredMethod(methodName, new Class[0]);
        declaredMethod.setAccessible(true);
        Object invoke = declaredMethod.invoke(null, new Object[0]);
        MethodRecorder.o(310);
        return invoke;
    }

    public static Object invokeDeclared(Class cls, Object obj, String methodName, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MethodRecorder.i(306);
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        Object invoke = declaredMethod.invoke(obj, args);
        MethodRecorder.o(306);
        return invoke;
    }

    public static Object invokeOnObject(Object obj, String methodName, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MethodRecorder.i(305);
        // The lookup uses the runtime class of obj, so a method declared only on a superclass
        // throws NoSuchMethodException.
        Method declaredMethod = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        Object invoke = declaredMethod.invoke(obj, args);
        MethodRecorder.o(305);
        return invoke;
    }

    public static Object invokeStaticDeclared(Class cls, String methodName, Class[] parameterTypes, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        MethodRecorder.i(309);
        Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
        declaredMethod.setAccessible(true);
        Object invoke = declaredMethod.invoke(null, args);
        MethodRecorder.o(309);
        return invoke;
    }

    public static Object getFieldValue(Object obj, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        MethodRecorder.i(313);
        // Same runtime-class rule as invokeOnObject: a field declared only on a superclass is not
        // found.
        Field declaredField = obj.getClass().getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        Object value = declaredField.get(obj);
        MethodRecorder.o(313);
        return value;
    }

    public static Object getStaticField(Class cls, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        MethodRecorder.i(318);
        // Passing null to get works only for a static field; an instance field makes it throw
        // NullPointerException.
        Field declaredField = cls.getDeclaredField(fieldName);
        declaredField.setAccessible(true);
        Object obj = declaredField.get(null);
        MethodRecorder.o(318);
        return obj;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the checked throwable escapes without a
        // throws clause. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
