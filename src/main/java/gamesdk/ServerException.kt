package gamesdk

/** A server response whose head code is not 200: the head's code and message. */
class ServerException(val code: Int, msg: String?) : Exception(msg)
