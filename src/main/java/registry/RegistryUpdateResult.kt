package registry

/**
 * The outcome of a workflow registry update (see RegistryUpdateResultImpl).
 */
interface RegistryUpdateResult
