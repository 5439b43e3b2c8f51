package events

/**
 * The type of SearchZeroPageListAdapter.eventCallback. Nothing reads that slot, so no member is
 * called on it.
 */
interface EventCallback
