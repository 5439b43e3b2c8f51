/*
 * register turns a binding into a Registration keyed by type. An object that is already an
 * instance of the type is stored as is, while an InstanceProvider or a Class (the latter via
 * ReflectiveProvider) is wrapped in SafeProvider. getService scans the registrations for the first
 * whose type is the requested type or a subtype of it, then either calls provide with this locator
 * or returns the stored object. require turns a null from getService into an exception, and
 * getInstance hands out the static instance and throws until it has been assigned.
 */
package di.container;

import android.content.ComponentName;
import android.content.Context;
import android.util.ArrayMap;

import app.ads.Strings;
import app.ads.Strings;
import app.widget.RecorderUtils;

import com.mi.selletec.nativesearch.R;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Service-locator container: holds {@link InstanceProvider}s keyed by type.
 * {@code getService(Class)} resolves on demand; unregistered types fail fast
 * via {@code require}.
 */
public final class ServiceLocator {

    /**
     * Holds Registration entries (lookups skip any other entry); every read and write
     * synchronizes on this set.
     */
    public final Set bindings;
    public static ServiceLocator instance;

    public ServiceLocator() {
        this.bindings = Collections.newSetFromMap(new ArrayMap());
    }

    /**
     * Fills bindings with ComponentName objects rather than Registrations, so getService passes
     * over them; a string without a slash becomes a null entry.
     */
    public ServiceLocator(Context context) {
        Set set;
        // Each string of filtered_components is read as a component name ("package/class"), and
        // equal ones collapse into one entry.
        String[] allowedComponentPrefixes = context.getResources().getStringArray(R.array.filtered_components);

        Set mutableSet = Arrays.stream(allowedComponentPrefixes)
                .map(ComponentName::unflattenFromString)
                .collect(Collectors.toSet());

        set = mutableSet;

        this.bindings = set;
    }

    /** Singleton accessor (thread-safe double-check). */
    public static ServiceLocator getInstance() {
        ServiceLocator result;
        ServiceLocator cached = instance;
        if (cached != null) {
            result = cached;
        } else {
            // When instance is null, the locked re-read throws IllegalStateException instead of
            // creating a locator.
            synchronized (ServiceLocator.class) {
                result = instance;
                if (result == null) {
                    throw new IllegalStateException("Providers not initialized");
                }
            }
        }
        return result;
    }

    /** Resolve an instance registered for {@code type}. */
    public Object getService(Class type) {
        MethodRecorder.i(11316);
        Object result;
        try {
            synchronized (this.bindings) {
                Iterator iterator = this.bindings.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Object next = iterator.next();
                        if (!(next instanceof Registration)) {
                            continue;
                        }
                        Registration registration = (Registration) next;
                        MethodRecorder.i(11292);
                        boolean matches = false;
                        // Subtypes match, so a binding registered for ArrayList answers a request
                        // for List. A null type matches nothing, so getService returns null. When
                        // several registrations match, the set's iteration order decides.
                        if (type != null && type.isAssignableFrom(registration.type)) {
                            matches = true;
                        }
                        MethodRecorder.o(11292);
                        if (matches) {
                            MethodRecorder.i(11285);
                            Object p = registration.provider;
                            MethodRecorder.o(11285);
                            result = p;
                            break;
                        }
                    } else {
                        result = null;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            MethodRecorder.o(11316);
            throw e;
        }

        // provide is called outside the bindings lock, so building the object, which may look up
        // further types, does not hold it. Each call goes through the provider again.
        if ((result instanceof InstanceProvider)) {
            Object provide = ((InstanceProvider) result).provide(this);
            MethodRecorder.o(11316);
            return provide;
        }
        // A plainly stored object is returned only if it is an instance of the requested type.
        if (result != null && type.isInstance(result)) {
            MethodRecorder.o(11316);
            return result;
        }
        MethodRecorder.o(11316);
        return null;
    }

    /**
     * Register a binding. {@code provider} may be an instance, a {@link InstanceProvider},
     * or a Class to reflectively instantiate.
     */
    public void register(Class type, Object provider, int flag) {
        MethodRecorder.i(11315);
        MethodRecorder.i(11287);
        Registration registration = new Registration(type);
        MethodRecorder.o(11287);
        Object bound;
        // An instance of type is stored directly even if it also implements InstanceProvider;
        // getService then calls its provide rather than returning it, because that check comes
        // first.
        if (type.isInstance(provider)) {
            bound = provider;
        } else {
            MethodRecorder.i(11318);
            InstanceProvider delegate;
            MethodRecorder.i(11319);
            if (provider instanceof InstanceProvider) {
                delegate = (InstanceProvider) provider;
                MethodRecorder.o(11319);
            } else {
                if (!(provider instanceof Class)) {
                    IllegalStateException e = new IllegalStateException(
                            Strings.appendClass(provider, "can't register "));
                    MethodRecorder.o(11319);
                    throw e;
                }
                Class t = (Class) provider;
                MethodRecorder.i(11293);
                ReflectiveProvider reflectiveProvider = new ReflectiveProvider(t);
                MethodRecorder.o(11293);
                MethodRecorder.o(11319);
                delegate = reflectiveProvider;
            }

            // Only bit 0 of flag matters here: flag 1 or 3 selects the lazy LooperTask helper, and
            // flag 0 or 2 selects the CachedProvider.
            boolean isLazy = (flag & 1) != 0;

            MethodRecorder.i(11309);
            SafeProvider safe = new SafeProvider(delegate, isLazy);
            MethodRecorder.o(11309);
            bound = safe;
            MethodRecorder.o(11318);
        }
        boolean added;
        try {
            synchronized (this.bindings) {
                MethodRecorder.i(11286);
                registration.provider = bound;
                MethodRecorder.o(11286);
                // add compares by type only, so it returns false when the type is already bound,
                // whatever the provider.
                added = this.bindings.add(registration);
            }
        } catch (Throwable e) {
            MethodRecorder.o(11315);
            throw e;
        }
        // A duplicate registration fails here, with the flag in hex plus the type and provider in
        // the message; for example, flag 16 appears as 10.
        if (!added) {
            StringBuilder recordedBuilder = RecorderUtils.newRecordedBuilder(11317, "mode: 1, flag = ");
            recordedBuilder.append(Integer.toHexString(flag));
            recordedBuilder.append(", type = ");
            recordedBuilder.append(type);
            recordedBuilder.append(", provider = ");
            recordedBuilder.append(provider);
            String sb = recordedBuilder.toString();
            MethodRecorder.o(11317);
            IllegalStateException e = new IllegalStateException("Already registered : " + sb);
            MethodRecorder.o(11315);
            throw e;
        }
        MethodRecorder.o(11315);
    }

    /** Resolve or throw. */
    public Object require(Class type) {
        Object result = getService(type);
        if (result == null) {
            throw new RuntimeException(Strings.appendClass(type, "not found: "));
        }
        return result;
    }
}
