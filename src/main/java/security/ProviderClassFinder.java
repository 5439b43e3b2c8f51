package security;

import io.jsonwebtoken.lang.UnknownClassException;

public abstract class ProviderClassFinder {
    public static final ClassLoaderStrategy contextLoaderStrategy = new ClassLoaderStrategy(0);
    public static final ClassLoaderStrategy ownLoaderStrategy = new ClassLoaderStrategy(1);
    public static final ClassLoaderStrategy systemLoaderStrategy = new ClassLoaderStrategy(2);

    /**
     * Tries the context loader, then this class's loader, then the system loader, stopping at the
     * first that finds the class. loadClass does not initialize it.
     */
    public static Class findProviderClass() throws UnknownClassException {
        Class providerClass = null;

        //first try to use the thread context class loader:
        ClassLoader cl = null;
        try {
            cl = contextLoaderStrategy.getClassLoader();
        } catch (Throwable t) {
            //unable to get the thread context class loader
        }

        if (cl != null) {
            try {
                // Only ClassNotFoundException moves on to the next loader. A linkage error thrown
                // while loading propagates to the caller.
                providerClass = cl.loadClass("org.bouncycastle.jce.provider.BouncyCastleProvider");
            } catch (ClassNotFoundException e) {
                // bouncycastle provider class is not loadable by the thread context classloader
            }
        }

        if (providerClass == null) {
            // fall back to my own class loader:
            cl = null;
            try {
                cl = ownLoaderStrategy.getClassLoader();
            } catch (Throwable t) {
                // unable to get the class loader that loaded this class
            }

            if (cl != null) {
                try {
                    providerClass = cl.loadClass("org.bouncycastle.jce.provider.BouncyCastleProvider");
                } catch (ClassNotFoundException e) {
                    // bouncycastle provider class is not loadable by this class's class loader
                }

            }
        }

        if (providerClass == null) {
            // fall back to the system class loader:
            cl = null;
            try {
                cl = systemLoaderStrategy.getClassLoader();
            } catch (Throwable t) {
                // unable to get the system class loader
            }

            if (cl != null) {
                try {
                    providerClass = cl.loadClass("org.bouncycastle.jce.provider.BouncyCastleProvider");
                } catch (ClassNotFoundException e) {
                    // bouncycastle provider class is not loadable by the system classloader
                }
            }
        }

        // The method never returns null: either a class is returned or UnknownClassException is
        // thrown.
        if (providerClass == null) {
            String msg = "Unable to load class named [" + "org.bouncycastle.jce.provider.BouncyCastleProvider" + "] from " +
                    "the thread context, current, or system/application ClassLoaders.  " +
                    "All heuristics have been exhausted.  Class could not be found.";
            throw new UnknownClassException(msg);
        }
        return providerClass;
    }
}
