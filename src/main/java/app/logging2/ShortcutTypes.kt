/*
 * Defines the type strings that tag shortcuts and collects them into arrays for lookup. There are
 * five contact types built from a contact/ prefix and ContactsMimeTypes constants, six link types,
 * and app_component.
 */
package app.logging2

/**
 * Types for Shortcut
 */
object ShortcutTypes {
    
    val contactType = "contact"
    val contactDialType = "contact/${ContactsMimeTypes.PHONE_MIME_TYPE}" + "-dial"
    val contactSmsType = "contact/${ContactsMimeTypes.PHONE_MIME_TYPE}" + "-sms"
    val contactEmailType = "contact/${ContactsMimeTypes.EMAIL_MIME_TYPE}"
    val contactWhatsappType = "contact/${ContactsMimeTypes.WHATSAPP_PROFILE_MIME_TYPE}"
    
    /**
     * Object properties initialize top to bottom, so each array must stay below the strings it
     * lists.
     */
    val contactTypes = arrayOf(contactType, contactDialType, contactSmsType, contactEmailType, contactWhatsappType)
    
    val shortcutInfoLinkType = "link/${ContactsMimeTypes.SHORTCUT_INFO_PATH}"
    val searchMoreSavedLinkType = "link/${ContactsMimeTypes.SEARCH_MORE_SAVED_PATH}"
    val contentLinkType = "link/${ContactsMimeTypes.CONTENT_PATH}"
    val navigationLinkType = "link/${ContactsMimeTypes.NAVIGATION_PATH}"
    val branchNavigationLinkType = "link/${ContactsMimeTypes.BRANCH_NAVIGATION_PATH}"
    
    val linkTypes = arrayOf("link", shortcutInfoLinkType, searchMoreSavedLinkType, contentLinkType, navigationLinkType, branchNavigationLinkType)
    
    val allTypes = arrayOf("app_component") + contactTypes + linkTypes
    
    /**
     * For example, contactSmsType sits at index 2, so this returns true. app_component is absent,
     * indexOf gives -1, and the result is false.
     */
    fun isContactType(type: String): Boolean {
        // the plain contact type at index 0 does not count
        return contactTypes.indexOf(type) > 0
    }
}
