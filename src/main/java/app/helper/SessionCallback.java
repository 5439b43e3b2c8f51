/*
 * Callback receiving either a session ID on success or an error message.
 */
package app.helper;

public interface SessionCallback {

    void onSuccess2(String sessionId);

    void onFailure2(String errorMessage);

}
