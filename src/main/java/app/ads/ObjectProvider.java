package app.ads;

/**
 * Supplies an object on each call to get: the selected dependency of a factory or supplier.
 */
public interface ObjectProvider {

    Object get();
}
