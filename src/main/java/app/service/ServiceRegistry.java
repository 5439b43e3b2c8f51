package app.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process's registered services, each under the interface it serves: a component puts itself
 * in when it starts, and others look it up by that interface (null while none is registered).
 */
public final class ServiceRegistry {

    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }
}
