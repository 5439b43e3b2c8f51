/*
 * Final class with no members, so its instances carry no state.
 */
package app.ads;

public final class EmptyHolder {}
