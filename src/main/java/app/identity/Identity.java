package app.identity;

/**
 * Who the AI search's events are sent for: the uid they carry as u_id, and the token of the
 * device's recommendations.
 */
public interface Identity {
    String getUid();

    String getToken();
}
