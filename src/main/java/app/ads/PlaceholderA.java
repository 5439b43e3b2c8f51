/*
 * Empty final class that has no members.
 */
package app.ads;

public final class PlaceholderA {
}
