/*
 * Read-only view of a user's uid and display name.
 */
package app.identity;

public interface UserIdentity {
    String getUid();

    String getName();
}
