/*
 * Reads claims from the wrapped map and converts them to a requested type. getRequiredValue turns
 * the exp, iat and nbf claims from epoch seconds into Dates. It widens or narrows Integers to
 * Long, Short or Byte when they fit. If the result is still not of the requested type, it throws
 * RequiredTypeException.
 */
package jwt.token;

import io.jsonwebtoken.RequiredTypeException;

import java.util.Date;
import java.util.Map;

import jwt.api.TypedClaimsAccess;

public final class TypedClaims extends DelegatingMap implements TypedClaimsAccess {

    public TypedClaims(Map map) {
        super(map);
    }

    public final Object getRequiredValue(Class requiredType, String name) {

        Object value = get(name);

        // A missing or null claim returns null whatever type is requested, instead of throwing.
        if (value == null) {
            return null;
        }

        // Time claims hold seconds, so 60 becomes new Date(60000). A String is read with
        // Long.parseLong, so non-numeric text throws NumberFormatException.
        if ("exp".equals(name) || "iat".equals(name) || "nbf".equals(name)) {
            value = get(name);
            if (value != null) {
                if (value instanceof Date) {
                    value = (Date) value;
                } else if (value instanceof Number) {
                    long seconds = ((Number) value).longValue();
                    long ms = seconds * 1000;
                    value = new Date(ms);
                } else if (value instanceof String) {
                    long seconds = Long.parseLong((String) value);
                    long ms = seconds * 1000;
                    value = new Date(ms);
                } else {
                    String msg = "Cannot convert '" + name + "' value [" + value + "] to Date instance.";
                    throw new IllegalStateException(msg);
                }
            }
        }

        // For other claims, a Long is taken as milliseconds when a Date is wanted. Time claims are
        // already Dates by this point.
        if (requiredType == Date.class && value instanceof Long) {
            value = new Date((Long) value);
        }

        // An Integer outside the target range keeps its type and fails the check below. For
        // example, 100 requested as Byte becomes a Byte, while 200 throws.
        if (value instanceof Integer) {
            int i = (Integer) value;
            if (requiredType == Long.class) {
                value = ((Integer) value).longValue();
            } else if (requiredType == Short.class && Short.MIN_VALUE <= i && i <= Short.MAX_VALUE) {
                value = ((Integer) value).shortValue();
            } else if (requiredType == Byte.class && Byte.MIN_VALUE <= i && i <= Byte.MAX_VALUE) {
                value = ((Integer) value).byteValue();
            }
        }

        if (!requiredType.isInstance(value)) {
            throw new RequiredTypeException("Expected value to be of type: " + requiredType + ", but was " + value.getClass());
        }
        return requiredType.cast(value);
    }
}
