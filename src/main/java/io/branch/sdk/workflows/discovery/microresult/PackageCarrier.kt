/*
 * Models a set of parcel carriers and crypto address types that can be picked out of free text,
 * each pairing a capture regex with a tracking URL template, an icon key and a per-entry
 * validation rule. A caller would match `captureRegex` against text, gate the entry with
 * `isEnabledForLocale`, confirm the captured id with `validateChecksum`, and fill the id into
 * `urlFormatString`. Most carriers delegate to the shared weighted `checksum` helper with their
 * own weights, DHL and Aramex share a modulo-7 rule, S10 ids use `checksumFors10`, and the crypto
 * entries accept any regex match.
 */
package io.branch.sdk.workflows.discovery.microresult

internal enum class PackageCarrier(
    val label: String,
    val urlFormatString: String,
    val captureRegex: Regex?,
    val iconType: String
) {

    BITCOIN(

        label = "BTC",

        urlFormatString = "blockchain.info/btc/address/%s",

        captureRegex = Regex("\\b([13][a-km-zA-HJ-NP-Z1-9]{26,33}|bc1[a-z0-9]{39,59})\\b"),

        iconType = "resourceBtcIcon"

    ) {

        // No check-digit test is done, so any string the regex captures is accepted.
        override fun validateChecksum(id: String, country: String): Boolean = true

    },

    ETHEREUM(

        label = "ETH",

        urlFormatString = "blockchain.info/eth/address/%s",

        captureRegex = Regex("\\b(0x[a-fA-F0-9]{40})\\b"),

        iconType = "resourceEthIcon"

    ) {

        override fun validateChecksum(id: String, country: String): Boolean = true

    },

    USPS(

        label = "USPS",

        urlFormatString = "tools.usps.com/go/TrackConfirmAction?tLabels=%s",

        captureRegex = Regex("\\b(?:420(?:\\d{9}|\\d{5}))?(9[1-5]\\d{20,24})\\b"),

        iconType = "resourceUspsIcon"

    ) {

        // The weights use 0-based indexing. For `1236`, the body `123` gives 1·3 + 2·1 + 3·3 = 14,
        // 14 % 10 = 4, and 10 − 4 = 6, which equals the last digit, so the id is valid.
        override fun validateChecksum(id: String, country: String): Boolean = checksum(
            id = id,
            oddWeight = 1,
            evenWeight = 3
        )

    },

    FEDEX(

        label = "FedEx",

        urlFormatString = "fedex.com/fedextrack/?trknbr=%s",

        captureRegex = Regex("\\b((?:(?:96\\d{3}|(?:92)?(?:6\\d{2}|748))\\d{2} ?\\d{4}|96\\d{2}|\\d{4}) ?\\d{4} ?\\d{4}(?: ?\\d{3})?)\\b"),

        iconType = "resourceFedExIcon"

    ) {

        override fun validateChecksum(id: String, country: String): Boolean {
            // Ids with other prefixes pass if either the ground rule (last 15 chars) or the
            // express rule (first 11 digits) holds.
            if (!id.startsWith("612") && !id.startsWith("748")) {
                return validateFedexGround(id) || validateFedexExpress(id)
            }
            // Prepending `92` keeps every original index's parity, and under these weights adds
            // 9·3 + 2·1 = 29 to the sum.
            return checksum(
                id = "92$id",
                oddWeight = 1,
                evenWeight = 3
            )
        }

        private fun validateFedexExpress(id: String): Boolean {
            // A non-digit in the inspected characters makes `asChecksumDigit` throw, and the catch
            // turns that into a plain false.
            return try {
                val checkDigit = id.last().asChecksumDigit
                // Reversed, the 11th digit gets weight 1, the 10th gets 3, the 9th gets 7, and the
                // cycle repeats through `FEDEX_WEIGHT`. The last character of the id is the check
                // digit whatever the id's length.
                val prechecksumPackageId = id.substring(0, 11).reversed()
                val checksum = prechecksumPackageId
                    .mapIndexed { i, char ->
                        char.asChecksumDigit * FEDEX_WEIGHT[i % FEDEX_WEIGHT.size]
                    }
                    .sum()
                    .rem(11)
                    .rem(10)
                checkDigit == checksum
            } catch (nfe: NumberFormatException) {
                false
            }
        }

        private fun validateFedexGround(id: String): Boolean {
            if (id.length < 15) {
                return false
            }
            // Only the trailing 15 characters are checked, so a longer match is validated by its
            // suffix.
            val start = id.length - 15
            val fedExId = id.substring(start, id.length)
            return checksum(
                id = fedExId,
                oddWeight = 3,
                evenWeight = 1
            )
        }

    },

    UPS(

        label = "UPS",

        urlFormatString = "ups.com/track?loc=en_US&tracknum=%s",

        captureRegex = Regex("\\b(1Z[A-Z0-9]{16})\\b"),

        iconType = "resourceUpsIcon"

    ) {

        override fun validateChecksum(id: String, country: String): Boolean {
            if (!id.startsWith("1Z")) {
                return false
            }
            // The 16 characters after `1Z` are checked, with letters mapped to digits inside
            // `checksum`.
            val id1 = id.substring(2, id.length)
            return checksum(
                id = id1,
                evenWeight = 1,
                oddWeight = 2
            )
        }

    },

    DHL(

        label = "DHL",

        urlFormatString = "www.dhl.com/en/express/tracking.html?AWB=%s",

        captureRegex = Regex("\\b(\\d{10,11})\\b"),

        iconType = "resourceDhlIcon"

    ) {

        override fun validateChecksum(id: String, country: String): Boolean {
            // The body is read as one number and its remainder mod 7 must equal the last digit.
            // For `1234567891`, 123456789 % 7 = 1, so it is valid. Last digits 7 to 9 can never
            // match.
            val checkDigit = id.last().asChecksumDigit
            val checksum = id
                .dropLast(1)
                .toLong()
                .rem(7)
                .toInt()
            return checksum == checkDigit
        }

    },

    ROYAL_MAIL(

        label = "Royal Mail",

        urlFormatString = "www.royalmail.com/track-your-item?trackNumber=%s",

        captureRegex = null,

        iconType = "resourceRoyalMailIcon"

    ),

    AUSPOST(

        label = "AusPost",

        urlFormatString = "auspost.com.au/mypost/track/#/details/%s",

        captureRegex = Regex("(33[A-Z][A-Z0-9][A-Z0-9](?:[0-9]{7}|[0-9]{18})|[A-Z]{3}\\d{7})\\b"),

        iconType = "resourceAusPostIcon"

    ) {

        override fun validateChecksum(id: String, country: String): Boolean {
            return if (id.startsWith("33")) {
                // No checksum applies here: an id is accepted only for country `AU`, with the
                // length decided by its prefix.
                isAustralia(country) && (id.length == 12 || id.length == 23)
            } else {
                id.length == 10 && isAustralia(country)
            }
        }

        private fun isAustralia(country: String) = country == "AU"

    },

    ARAMEX(

        label = "Aramex",

        urlFormatString = "www.aramex.com/us/en/track/results?ShipmentNumber=%s",

        captureRegex = Regex("\\b(\\d{10,11})\\b"),

        iconType = "resourceAramexIcon"

    ) {

        // Country codes that enable Aramex even when the language is not `ar`.
        private val enabledLocales = setOf<String>(
            "AU", "AE", "IN", "SA", "KW", "NZ", "IR", "JO", "PS", "TR", "ZA"
        )

        override fun isEnabledForLocale(language: String, country: String): Boolean {
            return language == "ar" || enabledLocales.contains(country)
        }

        // Uses the same mod-7 rule and the same capture regex as DHL, so one number can validate
        // for both carriers.
        override fun validateChecksum(id: String, country: String): Boolean {
            val checkDigit = id.last().asChecksumDigit
            val checksum = id
                .dropLast(1)
                .toLong()
                .rem(7)
                .toInt()
            return checksum == checkDigit
        }

    },

    ONTRAC(

        label = "OnTrac",

        urlFormatString = "www.ontrac.com/trackingresults.asp?tracking_number=%s",

        captureRegex = Regex("\\b([CD]\\d{14})\\b"),

        iconType = "resourceOnTracIcon"

    ) {

        override fun validateChecksum(id: String, country: String): Boolean {
            // C: 4, D: 5
            val id1 = id
                .replace('C', '4')
                .replace('D', '5')
            return checksum(
                id = id1,
                oddWeight = 2,
                evenWeight = 1
            )
        }

    },

    CHINA_POST(

        label = "China Post",

        urlFormatString = "global.cainiao.com/detail.htm?mailNoList=%s",

        captureRegex = null,

        iconType = "resourceChinaPostIcon"

    ),

    GENERIC_S10(

        label = "S10",

        urlFormatString = "",

        captureRegex = Regex("\\b([A-Z]{2}\\d{9}[A-Z]{2})\\b"),

        iconType = "resourceUspsIcon"

    ) {

        // Its empty URL template leaves nothing to fill the id into.
        override fun validateChecksum(id: String, country: String): Boolean {
            return checksumFors10(id)
        }

    };

    /**
     * Aramex is the only entry that overrides this.
     */
    open fun isEnabledForLocale(language: String, country: String): Boolean {
        return true
    }

    /**
     * Entries without an override, which are Royal Mail and China Post, never validate. They also
     * have no capture regex.
     */
    open fun validateChecksum(id: String, country: String): Boolean {
        return false
    }

    /**
     * The last character is the check digit. Body characters at even indexes use `evenWeight` and
     * odd indexes use `oddWeight`, and the weighted sum mod 10 must complement the check digit to
     * 10, or be 0 when the check digit is 0.
     */
    fun checksum(id: String, oddWeight: Int = 1, evenWeight: Int = 1): Boolean {
        val checkDigit = id.last().asChecksumDigit
        val checksum = id
            .substring(0, id.length - 1)
            .mapIndexed { index, char ->
                val digit = if (char in '0'..'9') char.asChecksumDigit else (char.code - 'A'.code + 2) % 10
                if (index % 2 == 0) digit * evenWeight else digit * oddWeight
            }
            .sum()
            .rem(10)
        return if (checksum == 0) checkDigit == 0 else (10 - checksum) == checkDigit
    }

    internal fun checksumFors10(id: String): Boolean {
        // The check digit is the third character from the end. For a 13-character S10 id that is
        // index 10, right after the eight weighted digits.
        val checkDigit = id.takeLast(if (3 > id.length) id.length else 3).first().asChecksumDigit
        val checksum= id
            .substring(2,10)
            .mapIndexed { i, char ->
                char.asChecksumDigit * S10_WEIGHT[i]
            }
            .sum()

        // `result` lies in 1..11, and the two values that are not single digits are folded to 0
        // and 5. For `AB123456785CD`, the weighted sum is 204, 204 % 11 = 6 and 11 − 6 = 5, so it
        // is valid.
        val mod11 = when (val result = 11 - (checksum % 11)) {
            10 -> {
                0
            }
            11 -> {
                5
            }
            else -> {
                result
            }
        }

        return mod11 == checkDigit
    }

    companion object {

        /**
         * Indexed cyclically with i % 3 over the reversed express digits.
         */
        private val FEDEX_WEIGHT = intArrayOf(1, 3, 7)

        /**
         * One weight per character of `substring(2, 10)`, indexed directly, so exactly eight
         * digits are expected.
         */
        private val S10_WEIGHT = intArrayOf(
            8, 6, 4, 2, 3, 5, 9, 7
        )
    }

}

// Numeric value of a decimal digit; anything outside '0'..'9' is rejected
private inline val Char.asChecksumDigit: Int
    get() {
        // The thrown `NumberFormatException` is what `validateFedexExpress` catches to reject an
        // id.
        if (this !in '0'..'9') {
            throw NumberFormatException("'$this' is not 0-9")
        }
        // Subtracting char codes gives the digit value, for example '7' − '0' = 7.
        return this - '0'
    }
