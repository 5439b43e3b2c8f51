package security;

import io.jsonwebtoken.lang.UnknownClassException;

import java.security.Provider;
import java.security.Security;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProviderRegistrar {

    public static final AtomicBoolean registered = new AtomicBoolean(false);

    static {
        // The assignment comes before the declaration, which Java allows because AVAILABLE is not
        // read here. registerProvider runs once when the class is initialized.
        boolean available = false;
        try {
            ProviderClassFinder.findProviderClass();
            available = true;
        } catch (UnknownClassException ex) {
            //not available
        }
        AVAILABLE = available;
        registerProvider();
    }

    public static final boolean AVAILABLE;

    /**
     * When the class cannot be found, registered stays false, so every later call searches again.
     * The check and the set are not atomic, so two threads can both reach addProvider.
     */
    public static void registerProvider() {
        if (registered.get()) {
            return; //already registered, no need to do any further work.
        }

        try {
            Class clazz = ProviderClassFinder.findProviderClass();

            //check if already registered:
            Provider[] providers = Security.getProviders();
            for (Provider p : providers) {
                // A matching instance installed elsewhere counts as registered, so no second copy
                // is added.
                if (clazz.isInstance(p)) {
                    registered.set(true);
                    return;
                }
            }

            //not registered - lets do so now:
            Object instance;
            try {
                instance = clazz.newInstance();
            } catch (Exception e) {
                // Instantiation failures are rethrown, not swallowed, unlike a missing class.
                throw new io.jsonwebtoken.lang.InstantiationException("Unable to instantiate class [" + clazz.getName() + "]", e);
            }

            Security.addProvider((Provider) instance);

            registered.set(true);

        } catch (UnknownClassException ignored) {
            // swallow since we cannot find it on the system class path
        }
    }
}
