/*
 * Describes a network-usage cap: a byte limit over a number of days for a set of channels and
 * connection types. Both sets are pipe-separated lists that may contain group aliases. mapAliases
 * lazily expands them into a pipe-wrapped form, and matchesRule checks a request's channel and
 * connection type against that form by whole-token search.
 */
package io.branch.search.internal

import android.text.TextUtils
import io.branch.search.internal.transport.Channel2

class NetworkUsageCappingRule(
  val days: Int, val byteLimit: Long, private val _channels: String?,
  private val _connectionTypes: String?,
) {
  /**
   * Equality uses the raw strings, so an alias and its expanded list compare unequal even though
   * they match the same requests.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NetworkUsageCappingRule) return false
    if (days != other.days) return false
    if (byteLimit != other.byteLimit) return false
    if (_channels != other._channels) return false
    if (_connectionTypes != other._connectionTypes) return false
    return true
  }

  override fun hashCode(): Int {
    var result = days
    result = 31 * result + byteLimit.hashCode()
    result = 31 * result + (_channels?.hashCode() ?: 0)
    result = 31 * result + (_connectionTypes?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "KNetworkUsageCappingRule(days=$days, byte_limit=$byteLimit, " +
          "_channels=$_channels, _connectionTypes=$_connectionTypes)"

  /**
   * Expanded on first read and cached.
   */
  val channelsString by lazy {
    mapAliases(channelGroups, _channels)
  }

  val connectionTypesString by lazy {
    mapAliases(connectionTypeGroups, _connectionTypes)
  }

  val channelsRaw = _channels
  val connectionTypesRaw = _connectionTypes

  companion object {
    fun matchesRule(
        requestChannel: String,
        requestConnectionType: String?,
        rule: NetworkUsageCappingRule
    ): Boolean {
      // Pipes around every token make the search whole-token: "|wifi|" does not occur inside
      // "|wifi:metered|".
      val matchesChannel: Boolean = rule.channelsString == null ||
          rule.channelsString == "||" ||
          rule.channelsString?.contains("|$requestChannel|") == true
      // A request with no connection type passes this check for any rule.
      val matchesConnection: Boolean = requestConnectionType == null ||
          rule.connectionTypesString == null || rule.connectionTypesString == "||" ||
          rule.connectionTypesString?.contains("|$requestConnectionType|") == true
      return matchesChannel && matchesConnection
    }

    private val channelGroups = mapOf(
        "LOCAL_IMAGES" to joinWithPipes(
            Channel2.LOCAL_SEARCH_AD_IMAGE_PRELOAD,
            Channel2.LOCAL_ZERO_STATE_AD_IMAGE_PRELOAD,
            Channel2.LOCAL_SEARCH_LINK_IMAGE_PRELOAD,
            Channel2.LOCAL_ZERO_STATE_LINK_IMAGE_PRELOAD
        ), "ADS_IMAGES" to joinWithPipes(
        Channel2.LOCAL_SEARCH_AD_IMAGE_PRELOAD, Channel2.LOCAL_ZERO_STATE_AD_IMAGE_PRELOAD
    ), "ALL_LOCAL" to joinWithPipes(
        Channel2.LOCAL_SEARCH_AD_IMAGE_PRELOAD,
        Channel2.LOCAL_ZERO_STATE_AD_IMAGE_PRELOAD,
        Channel2.LOCAL_SEARCH_LINK_IMAGE_PRELOAD,
        Channel2.LOCAL_ZERO_STATE_LINK_IMAGE_PRELOAD,
        Channel2.LOCAL_CONTENT,
    )
    )
    private val connectionTypeGroups = mapOf(
        "ALL_WIFI" to joinWithPipes(
            "wifi",
            "wifi:metered"
        ), "ALL_CELLULAR" to joinWithPipes(
        "cellular",
        "cellular:metered"
    ), "ALL_METERED" to joinWithPipes(
        "wifi:metered",
        "cellular:metered"
    ), "ALL_NONMETERED" to joinWithPipes(
        "wifi",
        "cellular"
    )
    )

    private fun joinWithPipes(vararg vals: Any): String = vals.joinToString("|")

    // Expands group aliases from the dictionary and wraps every entry in pipes.
    private fun mapAliases(dictionary: Map<String, String>, input: String?): String? {
      // Null or empty input gives null, which matchesRule treats as match-all.
      if (TextUtils.isEmpty(input)) return null
      return StringBuilder().apply {
        // Empty segments are skipped and unknown tokens are kept, e.g. "ALL_WIFI||cellular"
        // becomes "|wifi|wifi:metered|cellular|".
        for (alias in input!!.split("|").toTypedArray()) {
          if (!TextUtils.isEmpty(alias)) {
            append("|")
            if (dictionary.containsKey(alias)) {
              append(dictionary[alias])
            } else {
              append(alias)
            }
          }
        }
        // The closing pipe lets the last token match; input made only of pipes yields "|", which
        // matches no request.
        append("|")
      }.toString()
    }
  }
}
