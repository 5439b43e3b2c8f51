/*
 * Contract for a debug logging backend: naming and initialization take a Context, and it also
 * covers file sending, clearing, an enabled flag and message formatting from a string plus
 * varargs.
 */
package logging;

import android.content.Context;

import app.util5.GenericWrapper;

import java.io.File;

public abstract interface DebugLogger{

    public abstract void setName(Context context,String appName);

    public abstract void sendFile(File file);

    public abstract void init(Context context,GenericWrapper config);

    public abstract void clear();

    public abstract boolean isEnabled();

    public abstract String formatMessage(String msg,Object... args);
}
