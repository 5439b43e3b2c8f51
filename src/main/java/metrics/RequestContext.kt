package metrics

/**
 * The request a discovery run is made for, as the workflows base receives it.
 */
interface RequestContext
