/*
 * Holds one Gson instance, made at class load and shared by all users.
 */
package app.util4;

import com.google.gson.Gson;

public abstract class GsonHolder {
    public static final Gson gson = new Gson();
}
