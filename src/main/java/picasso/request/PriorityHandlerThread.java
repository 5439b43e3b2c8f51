/*
 * A HandlerThread created with a caller-chosen name and thread priority.
 */
package picasso.request;

import android.os.HandlerThread;

public final class PriorityHandlerThread extends HandlerThread {
  public PriorityHandlerThread(String name, int priority) {
    super(name, priority);
  }
}
