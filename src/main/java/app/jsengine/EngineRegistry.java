/*
 * Shares one process-wide ConcurrentHashMap, engineCache, through a static final field.
 */
package app.jsengine;

import java.util.concurrent.ConcurrentHashMap;

public abstract class EngineRegistry {

    public static final ConcurrentHashMap engineCache = new ConcurrentHashMap();
}
