package miuix.animation.property;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: a value known only
 * by its name ("blurRadius", "fraction", "progress_100"). Folme keeps such values for each target;
 * where the target object has public accessors for the name (getBlurRadius/setBlurRadius, taking
 * or giving an int, long, float or double), this property reads and writes through them as well.
 * The minimum visible change is a precision hint that this replacement's timed transitions do not
 * need.
 */
public class ValueProperty extends FloatProperty<Object> {

    private static final ConcurrentHashMap<String, Optional<Method>> ACCESSORS =
            new ConcurrentHashMap<>();

    public ValueProperty(String name) {
        super(name);
    }

    public ValueProperty(String name, float minVisibleChange) {
        super(name);
    }

    /** The value from the target's getter, or NaN when it has none. */
    @Override
    public float getValue(Object target) {
        Method getter = target == null ? null : accessor(target.getClass(), "get", 0);
        if (getter == null) {
            return Float.NaN;
        }
        return ((Number) invoke(getter, target)).floatValue();
    }

    /** Passes the value to the target's setter; a target without one keeps nothing here. */
    @Override
    public void setValue(Object target, float value) {
        Method setter = target == null ? null : accessor(target.getClass(), "set", 1);
        if (setter == null) {
            return;
        }
        Class<?> type = setter.getParameterTypes()[0];
        Object arg;
        if (type == int.class) {
            arg = Math.round(value);
        } else if (type == long.class) {
            arg = Math.round((double) value);
        } else if (type == double.class) {
            arg = (double) value;
        } else {
            arg = value;
        }
        invoke(setter, target, arg);
    }

    private Method accessor(Class<?> type, String prefix, int params) {
        String name = getName();
        String methodName = prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return ACCESSORS.computeIfAbsent(type.getName() + '#' + methodName, key -> {
            for (Method m : type.getMethods()) {
                if (m.getName().equals(methodName) && m.getParameterCount() == params
                        && isNumber(params == 0 ? m.getReturnType() : m.getParameterTypes()[0])) {
                    return Optional.of(m);
                }
            }
            return Optional.empty();
        }).orElse(null);
    }

    private static boolean isNumber(Class<?> type) {
        return type == int.class || type == long.class || type == float.class
                || type == double.class;
    }

    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
