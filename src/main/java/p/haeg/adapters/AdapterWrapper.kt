package p.haeg.adapters

/**
 * A value found inside an ad object, with the object that held it (a map, list or ad object).
 */
class AdapterWrapper<T>(val value: T?, val owner: Any?)
