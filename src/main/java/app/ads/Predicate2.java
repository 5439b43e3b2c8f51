/*
 * Two boolean checks, accept and test, on a xe2 value, with identical signatures.
 */
package app.ads;

import dramerex.xe2;

public interface Predicate2 {
    boolean accept(xe2 value);
    boolean test(xe2 value);
}
