package app.intent

/**
 * What the sticker page asks its view model to do: OpenIntent, ChangeIntent or DoneSettingIntent.
 */
abstract class StickerIntent
