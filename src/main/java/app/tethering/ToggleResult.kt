package app.tethering

/**
 * What setting a toggle came to: ToggleSuccess with the new state, or ErrorResult with the reason.
 */
sealed class ToggleResult
