package logging;

import app.util4.Logger2;

/**
 * The widget code's name for the app's logger; all its methods come from Logger2.
 */
public abstract class WidgetLog extends Logger2 {
}
