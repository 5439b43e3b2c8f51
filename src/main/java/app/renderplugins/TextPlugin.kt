package app.renderplugins

import io.noties.markwon.core.CorePlugin

/**
 * The text rendering of a Markwon built without its core: Markwon's CorePlugin (text, emphasis,
 * links, lists, code), which builderNoCore leaves out and without which no text is written.
 */
class TextPlugin : CorePlugin()
