package app.intent

/**
 * What the sticker list's load came to: Idle, Loading, SuccessResult or Error.
 */
abstract class IntentResult
