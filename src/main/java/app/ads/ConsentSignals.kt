/*
 * Builds two JSON strings for consent handling. Each method builds a fresh JsonArray, serializes
 * it with toString and passes it to a together with a flag key and rn.o. The result of a is cast
 * to String and returned. buildSignalsJson fills its array with one object per consent key, each
 * built by buildSignal. buildConsentCheckMap fills its array with two fixed key and match-value
 * rules.
 */
package app.ads

import dramerex.bz
import dramerex.rn

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Flags de consentimiento.
 *
 * CONTENIDO:
 * - Señales de consentimiento (TCF, USP, GPP, UPTC, UMP)
 * - Mapa de comprobación de consentimiento completo
 */
class ConsentSignals(flags: FlagSource) : rn(flags) {
    /**
     * Devuelve el JSON con las señales de consentimiento (flag gads:sp:json_string).
     */
    fun buildSignalsJson(): String {
        val signals = JsonArray()
        
        // The array keeps the order of these 19 calls. Only the key and its bz type differ from
        // one entry to the next.
        signals.add(buildSignal("IABTCF_AddtlConsent",      bz.STRING))
        signals.add(buildSignal("IABConsent_CMPPresent",    bz.BOOLEAN))
        signals.add(buildSignal("IABTCF_CmpSdkID",          bz.NUMBER))
        signals.add(buildSignal("IABConsent_ConsentString", bz.STRING))
        signals.add(buildSignal("IABTCF_gdprApplies",       bz.NUMBER))
        signals.add(buildSignal("IABGPP_HDR_GppString",     bz.STRING))
        signals.add(buildSignal("IABGPP_GppSID",            bz.STRING))
        signals.add(buildSignal("gad_has_consent_for_cookies", bz.NUMBER))
        signals.add(buildSignal("IABConsent_ParsedPurposeConsents", bz.STRING))
        signals.add(buildSignal("personalized_ad_status",   bz.STRING))
        signals.add(buildSignal("IABTCF_PolicyVersion",     bz.NUMBER))
        signals.add(buildSignal("IABUSPrivacy_String",      bz.STRING))
        signals.add(buildSignal("IABTCF_PurposeConsents",   bz.STRING))
        signals.add(buildSignal("gad_rdp",                  bz.NUMBER))
        signals.add(buildSignal("IABConsent_SubjectToGDPR", bz.STRING))
        signals.add(buildSignal("IABTCF_TCString",          bz.STRING))
        signals.add(buildSignal("UPTC_UptcString",          bz.STRING))
        signals.add(buildSignal("IABConsent_ParsedVendorConsents",  bz.STRING))
        signals.add(buildSignal("UMP_eids",                 bz.STRING))
        
        // If a returns anything other than a String, the cast throws ClassCastException.
        return a("gads:sp:json_string", signals.toString(), rn.o) as String
    }

    /**
     * Devuelve el mapa de verificación de consentimiento completo.
     */
    fun buildConsentCheckMap(): String {
        val checks = JsonArray()
        
        val cookiesCheck = JsonObject()
        cookiesCheck.addProperty("consent_key",         "gad_has_consent_for_cookies")
        // The match value is stored as the string "0", while consent_value_type is the integer 1.
        // The rule serializes as
        // {"consent_key":"gad_has_consent_for_cookies","consent_value_match":"0","consent_value_type":1}.
        cookiesCheck.addProperty("consent_value_match", "0")
        cookiesCheck.addProperty("consent_value_type",  1)
        checks.add(cookiesCheck)
        
        val gdprCheck = JsonObject()
        gdprCheck.addProperty("consent_key",         "IABTCF_gdprApplies")
        gdprCheck.addProperty("consent_value_match", "1")
        gdprCheck.addProperty("consent_value_type",  1)
        checks.add(gdprCheck)
        
        // The serialized array lists the cookies rule first and the gdprApplies rule second.
        return a("gads:full_consent_check_map", checks.toString(), rn.o) as String
    }

    companion object {
        @JvmStatic
        fun buildSignal(key: String, type: bz): JsonObject {
            val obj = JsonObject()
            // bk and sk both receive the same key, so each signal object pairs a name with itself.
            obj.addProperty("bk",   key)
            obj.addProperty("sk",   key)
            // The stored type is the field a of the given bz constant.
            obj.addProperty("type", type.a)
            return obj
        }
    }
}
