/*
 * Static registry of service objects in a concurrent map. getService returns the entry stored
 * under ConfigProvider.class, or null when there is none.
 */
package app.registry;

import java.util.concurrent.ConcurrentHashMap;


public abstract class ServiceLocator {

  public static final ConcurrentHashMap services = new ConcurrentHashMap<>();

  public static final Object getService() {
    Object o = services.get(ConfigProvider.class);
    if (o == null) return null;
    return o;
  }

}
