package transfer

/**
 * A transfer's file name and path, as its listener records them.
 */
class TransferInfo {
    var fileName: String? = null
    var path: String? = null
}
