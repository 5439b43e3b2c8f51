package u5;

/**
 * The overlay listener that IAssistantOverlayWindow.setOverlayListener and removeListener take. No
 * caller names a member of it.
 */
public interface FromLanguageClickListener {
}
