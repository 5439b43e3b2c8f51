package p.haeg.adapters

/** Gets what a player tracker found out about the ad's player; null when it found nothing. */
interface SelectionCallback {
    fun onResult(playerInfo: PlayerInfo?)
}
