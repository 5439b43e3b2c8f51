package dramerex

/**
 * The GMA SDK's logger under the name the SDK's entry point uses.
 */
typealias SdkLog = Logger
