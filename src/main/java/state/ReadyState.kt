package state

/** The ready status that StatusProvider.currentStatus() is checked against (nothing sets one yet). */
class ReadyState
