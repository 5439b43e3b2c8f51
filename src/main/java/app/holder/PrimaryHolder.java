/*
 * NewsfeedConfig holder with one static volatile instance field, so a write on one thread is
 * visible to reads on others.
 */
package app.holder;

public final class PrimaryHolder extends BaseHolder {
    public static volatile PrimaryHolder instance;
}
