/*
 * Value types a data item can hold; load picks one by stored ordinal.
 */
package miuix.core.util;

public enum DirectIndexedFile$DataItemDescriptor$Type {
    BYTE,
    SHORT,
    INTEGER,
    LONG,
    STRING,
    BYTE_ARRAY,
    SHORT_ARRAY,
    INTEGER_ARRAY,
    LONG_ARRAY
}
