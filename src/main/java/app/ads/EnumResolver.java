/*
 * Maps an integer to a d1_2 constant through the lookup that d1_2.a() returns, and throws when the
 * number has no entry.
 */
package app.ads;

import dramerex.d1_2;

public final class EnumResolver {
    public static d1_2 fromValue(int number) {
        try {
            d1_2 value = (d1_2) d1_2.a().get(number);
            if (value != null) {
                return value;
            }
            // A missing entry becomes a checked Exception, which the catch below rethrows as the
            // same object without wrapping it.
            throw new Exception("Invalid value for enum " + EnumResolver.class.getName() + ": " + number);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
