package defaults

import events.EventCallback

/** The default value of SearchZeroPageListAdapter.eventCallback (the adapter builds kind 8). */
class DefaultEventCallback(val kind: Int) : EventCallback
