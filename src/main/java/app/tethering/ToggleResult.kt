package app.tethering

/**
 * What setting a toggle came to: ToggleSuccess with the new state, ToggleDenied when a runtime
 * permission is missing, or ErrorResult with the reason.
 */
sealed class ToggleResult
