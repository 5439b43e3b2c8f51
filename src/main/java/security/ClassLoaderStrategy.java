/*
 * Selects a class loader by code and offers argument checks that throw IllegalArgumentException
 * with the given message. closeQuietly closes each non-null Closeable in order, swallows
 * IOException and goes on to the next; other exceptions still propagate.
 */
package security;

import java.io.Closeable;
import java.io.IOException;

public final class ClassLoaderStrategy {

    /**
     * 0 selects the thread context loader, 1 the loader of ProviderClassFinder, and any other
     * value the system loader.
     */
    public final int loaderType;

    public ClassLoaderStrategy(int i) {
        this.loaderType = i;
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new IllegalArgumentException(str);
        }
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (null != closeable) {
                try {
                    closeable.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public final ClassLoader getClassLoader() {
        switch (this.loaderType) {
            case 0:
                // This may return null when no context loader is set, so callers must check it.
                return Thread.currentThread().getContextClassLoader();
            case 1:
                return ProviderClassFinder.class.getClassLoader();
            default:
                return ClassLoader.getSystemClassLoader();
        }
    }

}
