package miui.branch.zeroPage.news

/**
 * When a channel's content request started and ended (epoch millis; 0 when not recorded), as
 * reportRequestTime reads them from channelRequestTimes.
 */
class RequestTimeInfo {
    var startTime: Long = 0L
    var endTime: Long = 0L
}
