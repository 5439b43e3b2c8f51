package app.intent

/**
 * What a sticker intent did to the selection: SelectedChange, NoneChangeState or DoneSettingState.
 */
abstract class IntentState
