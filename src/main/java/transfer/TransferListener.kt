package transfer

/**
 * Receives a transfer's details as they become known: its start, host, path and file name.
 */
interface TransferListener {
    fun onStart(value: String)

    fun onHost(host: String)

    fun onPath(path: String)

    fun onFileName(fileName: String)
}
