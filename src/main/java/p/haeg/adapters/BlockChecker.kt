package p.haeg.adapters

import android.net.Uri
import android.util.Patterns
import com.mibefen.sdk.engine.AdBlockReason
import org.json.JSONArray
import org.json.JSONObject

/**
 * Checks an ad's URLs, JSON and bid against the block list that BlockListConfig loads: a host
 * named under "domains" (or a subdomain of one) and a bidder or vendor named under "bidders" are
 * blocked and reported. Verdicts of checked URLs are kept until reset or release.
 */
class BlockChecker {

    private val checkedUrls = HashMap<String, AdBlockData>()

    /** Every URL found in the JSON's string values that a rule matches, one verdict each. */
    fun findMatches(json: JSONObject?): MutableSet<AdBlockData> {
        val matches = mutableSetOf<AdBlockData>()
        if (json == null) return matches
        val urls = mutableSetOf<String>()
        collectUrls(json, urls)
        urls.map { checkUrl(it, null) }.filterTo(matches) { it.isMatched() }
        return matches
    }

    fun check(json: JSONObject?): MutableSet<AdBlockData> = findMatches(json)

    fun checkJson(json: JSONObject?): MutableSet<AdBlockData> = findMatches(json)

    fun checkAdInfo(adInfo: AdInfo2): AdBlockData =
        findMatches(adInfo.jsonData).firstOrNull() ?: noMatch()

    fun check(bid: HeaderBiddingProperties): AdBlockData {
        val bidders = SdkConfigHolder.blockListConfig.getBidders()
        val name = listOfNotNull(bid.biddingName, bid.vendorName).firstOrNull { bidders.has(it) }
            ?: return noMatch()
        return AdBlockData(ActionType.BLOCK_AND_SEND, AdBlockReason.BLOCK_LIST, null, name)
    }

    /** type is the URL's source (e.g. "amazon"); every source is checked against the same list. */
    @Synchronized
    fun checkUrl(url: String, type: String?): AdBlockData {
        return checkedUrls.getOrPut(url) {
            val host = Uri.parse(if (url.contains("://")) url else "http://$url").host?.lowercase() ?: return@getOrPut noMatch()
            val domains = SdkConfigHolder.blockListConfig.getDomains()
            var domain: String? = host
            while (domain != null && !domains.has(domain)) {
                domain = domain.substringAfter('.', "").takeIf { it.contains('.') }
            }
            if (domain == null) noMatch()
            else AdBlockData(ActionType.BLOCK_AND_SEND, AdBlockReason.BLOCK_LIST, null, domain)
        }
    }

    @Synchronized
    fun reset() {
        checkedUrls.clear()
    }

    fun release() = reset()

    fun dispose() = reset()

    private fun noMatch() = AdBlockData(ActionType.NONE, null, null, null)

    private fun collectUrls(value: Any?, urls: MutableSet<String>) {
        when (value) {
            is JSONObject -> value.keys().forEach { collectUrls(value.opt(it), urls) }
            is JSONArray -> for (i in 0 until value.length()) collectUrls(value.opt(i), urls)
            is String -> {
                val matcher = Patterns.WEB_URL.matcher(value)
                while (matcher.find()) urls.add(matcher.group())
            }
        }
    }
}
