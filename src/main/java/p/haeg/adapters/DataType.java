/*
 * Enumerates six data categories; getAll returns them in declaration order as a new array.
 */
package p.haeg.adapters;

public enum DataType {
    GENERIC,
    JSON,
    BUNDLE,
    STRING,
    URL,
    NONE;

    private DataType() {}

    public static DataType[] getAll() {
        return new DataType[]{GENERIC, JSON, BUNDLE, STRING, URL, NONE};
    }
}
