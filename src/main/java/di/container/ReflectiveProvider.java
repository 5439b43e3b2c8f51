/*
 * Builds an object of a given class by reflection for ServiceLocator, which wraps it in
 * SafeProvider when register is given a Class. provide picks one constructor, resolves each
 * parameter type through the locator, which may in turn build further classes, and calls the
 * constructor with the results in declaration order. A failure to pick or call the constructor
 * becomes an IllegalStateException, and an unresolved parameter becomes a RuntimeException.
 */
package di.container;

import app.ads.Strings;
import app.common3.CommonUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Constructor;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

public final class ReflectiveProvider implements InstanceProvider {

    public final Class type;

    public ReflectiveProvider(Class type) {
        this.type = type;
    }

    @Override
    public final Object provide(ServiceLocator locator) {
        Class type;
        Constructor constructor;

        MethodRecorder.i(11294);
        MethodRecorder.i(11296);

        // Holds the Class until the instance is made, so the not-found message names the class
        // being built.
        Object newInstance = type = this.type;
        CommonUtils.checkNotAbstract(type);
        try {
            Constructor[] declaredConstructors = type.getDeclaredConstructors();
            int i = 0;
            if (declaredConstructors.length != 1) {
                int length = declaredConstructors.length;
                while (true) {
                    if (i < length) {
                        constructor = declaredConstructors[i];
                        int m = constructor.getModifiers();
                        MethodRecorder.i(11297);
                        // 6 is the private bit 2 plus the protected bit 4 of
                        // java.lang.reflect.Modifier, so public and package-private constructors
                        // pass.
                        boolean isPrivateOrProtected = (m & 6) != 0;
                        MethodRecorder.o(11297);
                        // With several constructors, the first one that is neither private nor
                        // protected and is annotated with Inject wins; if none qualifies the
                        // result is null.
                        if (!isPrivateOrProtected && ((Inject) constructor.getAnnotation(Inject.class)) != null) {
                            break;
                        }
                        i++;
                    } else {
                        constructor = null;
                        break;
                    }
                }
            } else {
                // A single constructor is used without needing Inject, unless it is private or
                // protected.
                constructor = declaredConstructors[i];
                int m = constructor.getModifiers();
                MethodRecorder.i(11297);
                boolean isPrivateOrProtected = (m & 6) != 0;
                MethodRecorder.o(11297);
                if (isPrivateOrProtected) {
                    constructor = null;
                }
            }
            // A null constructor throws NullPointerException here, which the catch turns into the
            // IllegalStateException.
            Objects.requireNonNull(constructor);
            constructor.setAccessible(true);
        } catch (Exception e) {
            IllegalStateException e2 = new IllegalStateException(
                    Strings.appendClass(type, "can't access null param constructor:"), e);
            MethodRecorder.o(11296);
            throw e2;
        }
        MethodRecorder.o(11296);

        Class[] parameterTypes = constructor.getParameterTypes();
        List list = null;
        int length2 = parameterTypes.length;

        for (int i = 0; i < length2; i++) {
            Class parameterType = parameterTypes[i];
            Object service = locator.getService(parameterType);

            if (service == null) {
                RuntimeException runtimeException = new RuntimeException(
                        "Not found " + parameterType + ", when create " + newInstance);
                MethodRecorder.o(11294);
                throw runtimeException;
            }

            // The list is created only for the first parameter, so a constructor with no
            // parameters leaves it null.
            if (list == null) {
                list = new LinkedList();
            }

            list.add(service);

        }
        try {
            // Constructor.newInstance accepts a null argument array for a constructor with no
            // parameters.
            Object[] array = list != null ? list.toArray() : null;
            newInstance = constructor.newInstance(array);
        } catch (Exception e3) {
            IllegalStateException e4 = new IllegalStateException(
                    Strings.appendClass(type, "Can't new instance: "), e3);
            MethodRecorder.o(11294);
            throw e4;
        }

        MethodRecorder.o(11294);
        return newInstance;
    }

}
