/*
 * Enumerates five file kinds: audio, video, image, text and PDF.
 */
package miui.branch.aisearch.answers.bean

internal enum class PickFileType { AUDIO, VIDEO, IMAGE, TEXT, PDF }
