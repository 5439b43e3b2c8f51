/*
 * Holds a table of carriers, each pairing a display label, a URL template with a %s slot, an
 * optional capture regex and an icon key. Entries with a regex override validateChecksum, mostly
 * by calling the shared checksum or checksumFors10 helpers with carrier-specific weights.
 * ROYAL_MAIL and CHINA_POST have no regex and keep the default validateChecksum, which rejects
 * every id. isEnabledForLocale lets an entry be limited by language or country, and only ARAMEX
 * overrides it.
 */
package io.branch.sdk.workflows.discovery.microresult

/**
 * This class can be used to identify the shipping carrier associated with an arbitrary string input.
 * Each carrier has its own rules for how tracking codes are formulated.
 *
 * Whenever a candidate is found, it is validated using the validation rules specific to the carrier for which the candidate was found.
 */
class ParcelChecker {
    enum class PackageCarrier(val label: String, val urlFormatString: String, val captureRegex: Regex?, val iconType: String) {
        BITCOIN(
            "BTC",
            "blockchain.info/btc/address/%s",
            Regex("\\b([13][a-km-zA-HJ-NP-Z1-9]{26,33}|bc1[a-z0-9]{39,59})\\b"),
            "resourceBtcIcon"
        ) {
            // Crypto addresses pass on a regex match alone, since no check digit is computed for
            // them.
            override fun validateChecksum(id: String, country: String): Boolean {
                return true
            }
        },
        ETHEREUM("ETH", "blockchain.info/eth/address/%s", Regex("\\b(0x[a-fA-F0-9]{40})\\b"), "resourceEthIcon") {
            override fun validateChecksum(id: String, country: String): Boolean {
                return true
            }
        },
        USPS(
            "USPS",
            "tools.usps.com/go/TrackConfirmAction?tLabels=%s",
            Regex("\\b(?:420(?:\\d{9}|\\d{5}))?(9[1-5]\\d{20,24})\\b"),
            "resourceUspsIcon"
        ) {
            override fun validateChecksum(id: String, country: String): Boolean {
                // With oddWeight 1 and evenWeight 3, characters at indexes 0, 2 and 4 from the
                // start count triple, and characters at odd indexes count once.
                return (checksum(id, 1, 3))
            }
        },
        FEDEX(
            "FedEx",
            "fedex.com/fedextrack/?trknbr=%s",
            Regex(
                "\\b((?:(?:96\\d{3}|(?:92)?(?:6\\d{2}|748))\\d{2} ?\\d{4}|96\\d{2}|\\d{4}) ?\\d{4} ?\\d{4}(?: ?\\d{3})?)\\b"
            ),
            "resourceFedExIcon"
        ) {
            // The last character is the check digit. The first 11 characters are reversed and
            // weighted 1, 3, 7 in a cycle. For example, a weighted sum of 43 gives 43 % 11 = 10
            // and then 10 % 10 = 0, so the check digit must be 0. A non-digit makes the check
            // return false rather than throw.
            private fun validateFedexExpress(s: String): Boolean {
                return try {
                    val c = s.last()
                    if (c !in '0'..'9') {
                        throw NumberFormatException("'$c' is not 0-9")
                    }
                    val checkDigit = c - '0'
                    val s1 = s.substring(0, 11)
                    val sum = s1.reversed().mapIndexed { ip, digit ->
                        if (digit !in '0'..'9') {
                            throw NumberFormatException("'$digit' is not 0-9")
                        }
                        (digit - '0') * FEDEX_WEIGHT[ip % FEDEX_WEIGHT.size]
                    }.sum() % 11 % 10
                    sum == checkDigit
                } catch (e: NumberFormatException) {
                    false
                }
            }

            // Only the last 15 characters are checked, with weights 3 for odd and 1 for even
            // indexes, so any prefix is ignored.
            private fun validateFedexGround(s: String): Boolean {
                if (s.length < 15) {
                    return false
                }
                val s1 = s.substring(s.length - 15, s.length)
                return (checksum(s1, 3, 1))
            }

            override fun validateChecksum(id: String, country: String): Boolean {
                // The "92" prefix keeps index parity unchanged and adds 9×3 + 2×1 = 29 to the
                // weighted sum before the check.
                return if (id.startsWith("612") || id.startsWith("748")) {
                    (checksum("92$id", 1, 3))
                } else {
                    // Other ids pass if either the ground or the express rule holds.
                    validateFedexGround(id) || validateFedexExpress(id)
                }
            }
        },
        UPS("UPS", "ups.com/track?loc=en_US&tracknum=%s", Regex("\\b(1Z[A-Z0-9]{16})\\b"), "resourceUpsIcon") {
            override fun validateChecksum(id: String, country: String): Boolean {
                return if (!id.startsWith("1Z")) {
                    false
                } else {
                    // After "1Z", letters take part through checksum's letter mapping, so 'Z'
                    // counts as (90 - 63) % 10 = 7, with odd weight 2 and even weight 1.
                    val s = id.substring(2, id.length)
                    (checksum(s, 2, 1))
                }
            }
        },
        DHL(
            "DHL",
            "www.dhl.com/en/express/tracking.html?AWB=%s",
            Regex("\\b(\\d{10,11})\\b"),
            "resourceDhlIcon"
        ) {
            override fun validateChecksum(id: String, country: String): Boolean {
                val c = id.last()
                if (c !in '0'..'9') {
                    throw NumberFormatException("'$c' is not 0-9")
                }
                // The digits before the last, read as one number, must leave the last digit as
                // their remainder mod 7. For example, 123456789 % 7 = 1, so "1234567891" passes
                // and "1234567890" fails.
                return ((id.dropLast(1).toLong() % 7).toInt() == c - '0')
            }
        },
        ROYAL_MAIL("Royal Mail", "www.royalmail.com/track-your-item?trackNumber=%s", null, "resourceRoyalMailIcon"),
        AUSPOST(
            "AusPost",
            "auspost.com.au/mypost/track/#/details/%s",
            Regex("(33[A-Z][A-Z0-9][A-Z0-9](?:[0-9]{7}|[0-9]{18})|[A-Z]{3}\\d{7})\\b"),
            "resourceAusPostIcon"
        ) {
            private fun isAustralia(locale: String) = locale == "AU"
            override fun validateChecksum(id: String, country: String): Boolean {
                return if (id.startsWith("33")) {
                    // Only length and country decide here, and no check digit is computed. 12 and
                    // 23 match the regex's 5+7 and 5+18 forms.
                    isAustralia(country) && (id.length == 12 || id.length == 23)
                } else {
                    // The three-letter, seven-digit form is exactly 10 characters long.
                    if (id.length == 10) {
                        isAustralia(country)
                    } else {
                        false
                    }
                }
            }
        },
        ARAMEX("Aramex", "www.aramex.com/us/en/track/results?ShipmentNumber=%s", Regex("\\b(\\d{10,11})\\b"), "resourceAramexIcon") {
            override fun isEnabledForLocale(language: String, country: String): Boolean {
                // Arabic-language users see the carrier in any country. Other users see it only in
                // the listed countries.
                return language == "ar" || enabledLocales.contains(country)
            }

            // Uses the same regex and mod-7 rule as DHL, so any id accepted by one is accepted by
            // the other, and only the locale gate tells them apart.
            override fun validateChecksum(id: String, country: String): Boolean {
                val c = id.last()
                if (c !in '0'..'9') {
                    throw NumberFormatException("'$c' is not 0-9")
                }
                return ((id.dropLast(1).toLong() % 7).toInt() == c - '0')
            }

            private val enabledLocales = setOf("AU", "AE", "IN", "SA", "KW", "NZ", "IR", "JO", "PS", "TR", "ZA")
        },
        ONTRAC(
            "OnTrac",
            "www.ontrac.com/trackingresults.asp?tracking_number=%s",
            Regex("\\b([CD]\\d{14})\\b"),
            "resourceOnTracIcon"
        ) {
            override fun validateChecksum(id: String, country: String): Boolean {
                // The leading letter becomes a digit before the weighted check. For example, "C"
                // followed by 14 digits is checked as "4" followed by the same digits.
                return (checksum(id.replace('C', '4').replace('D', '5'), 2, 1))
            }
        },
        CHINA_POST("China Post", "global.cainiao.com/detail.htm?mailNoList=%s", null, "resourceChinaPostIcon"),
        GENERIC_S10("S10", "", Regex("\\b([A-Z]{2}\\d{9}[A-Z]{2})\\b"), "resourceUspsIcon") {
            override fun validateChecksum(id: String, country: String): Boolean {
                return checksumFors10(id)
            }
        };

        open fun isEnabledForLocale(language: String, country: String): Boolean {
            return true
        }

        /**
         * Entries without an override reject every id.
         */
        open fun validateChecksum(id: String, country: String): Boolean {
            return false
        }

        companion object {
            private val FEDEX_WEIGHT = intArrayOf(1, 3, 7)
            private val S10_WEIGHT = intArrayOf(8, 6, 4, 2, 3, 5, 9, 7)
        }

        /**
         * The check digit is the amount that brings the weighted sum of every earlier character up
         * to a multiple of 10. For example, "1234" with default weights sums to 1+2+3 = 6, needs
         * 4, and passes. A non-digit last character throws NumberFormatException to the caller.
         */
        fun checksum(id: String, oddWeight: Int = 1, evenWeight: Int = 1): Boolean {
            val c = id.last()
            if (c !in '0'..'9') {
                throw NumberFormatException("'$c' is not 0-9")
            }
            val checkDigit = c - '0'
            // Non-digit characters map to digits as (code - 63) % 10, so 'A' counts as 2
            val sum = id.substring(0, id.length - 1).mapIndexed { index, ch ->
                if (ch in '0'..'9') {
                    if (index % 2 == 0) (ch - '0') * evenWeight else (ch - '0') * oddWeight
                } else {
                    if (index % 2 == 0) (ch.code - 63) % 10 * evenWeight else (ch.code - 63) % 10 * oddWeight
                }
            }.sum()
            var S = sum % 10
            // A sum already divisible by 10 needs check digit 0, not 10.
            S = if (S != 0) 10 - S else S
            return checkDigit == S
        }

        internal fun checksumFors10(id: String): Boolean {
            // For a 13-character S10 id, the first of the last three characters is index 10, the
            // check digit after the eight serial digits.
            val validChecksumDigits = id.substring(id.length - minOf(id.length, 3))
            val c = validChecksumDigits.first()
            if (c !in '0'..'9') {
                throw NumberFormatException("'$c' is not 0-9")
            }
            val checkDigit = c - '0'
            // The serial digits sit at indexes 2 to 9. For example, "12345678" weighted
            // 8,6,4,2,3,5,9,7 sums to 204, and 204 % 11 = 6, giving 11 - 6 = 5. So "AB123456785CD"
            // passes.
            val checkValue = id.substring(2, 2 + 8).mapIndexed { index, digit ->
                if (digit !in '0'..'9') {
                    throw NumberFormatException("'$digit' is not 0-9")
                }
                (digit - '0') * S10_WEIGHT[index]
            }.sum().let {
                var S = 11 - (it % 11)
                // A remainder of 1 would give 10 and a remainder of 0 would give 11. Both are
                // mapped back to single digits.
                S = when (S) {
                    10 -> 0
                    11 -> 5
                    else -> S
                }
                S
            }
            return checkValue == checkDigit
        }
    }
}
