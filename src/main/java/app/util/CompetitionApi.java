/*
 * Chooses the competition API base URL, using the sandbox host whenever info logging is enabled.
 */
package app.util;

import app.util4.Logger2;

public abstract class CompetitionApi {

    public static final String BASE_URL = Logger2.isInfoEnabled() ? "http://sandbox-competition.api.example" :
            "https://api.competition.example";
}
