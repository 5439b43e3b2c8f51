/*
 * A Conscrypt hostname verifier type with one shared instance in INSTANCE and no methods of its
 * own.
 */
package app.core;

import org.conscrypt.ConscryptHostnameVerifier;

public final class ConscryptVerifier implements ConscryptHostnameVerifier {
    public static final ConscryptVerifier INSTANCE = new ConscryptVerifier();
}
