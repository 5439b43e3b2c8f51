package p.haeg.ads

/**
 * Enum to represent the possible mute states of an ad.
 */
enum class MuteState {
    /**
     * The ad is muted.
     */
    Muted,

    /**
     * The ad is not muted.
     */
    UnMuted,

    /**
     * The mute state is unknown.
     */
    Unknown;
}
