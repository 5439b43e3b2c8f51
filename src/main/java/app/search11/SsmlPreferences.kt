/*
 * Wraps a private SharedPreferences file with typed get and put helpers. It also exposes default
 * package names and icon URIs for calling, SMS and email. Each write uses apply(), which stores
 * the value without waiting for the disk write. clearDbRebuildFlag sets false under the same key
 * as INVOKE_DB_REBUILD.
 */
package app.search11

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import io.branch.search.sesame_lite.R

class SsmlPreferences(
    context: Context,
    pkgs: SettingsPackages
) {
    val prefs: SharedPreferences = context.getSharedPreferences("__ssml_lib_preferences", Context.MODE_PRIVATE)

    fun putString(tag: String?, value: String?) = prefs.edit().putString(tag, value).apply()
    fun putLong(tag: String?, value: Long) = prefs.edit().putLong(tag, value).apply()
    fun getBoolean(tag: String?, defaultValue: Boolean) = prefs.getBoolean(tag, defaultValue)
    fun clearDbRebuildFlag() = prefs.edit().putBoolean("invoke_db_rebuild", false).apply()

    companion object {

        const val INVOKE_DB_REBUILD = "invoke_db_rebuild"
    }

    /**
     * All three default packages (SMS, dialer, email) are taken from pkgs.contactsPackage.
     */
    val defaultSmsPackage = pkgs.contactsPackage

    val defaultDialerIconUri = Uri.parse("android.resource://${context.packageName}/${R.drawable.ic_baseline_call_48}").toString()
    val defaultDialerPackage = pkgs.contactsPackage

    val defaultSmsIconUri = Uri.parse("android.resource://${context.packageName}/${R.drawable.ic_baseline_sms_48}").toString()
    val defaultEmailIconUri = Uri.parse("android.resource://${context.packageName}/${R.drawable.ic_baseline_email_48}").toString()

    val defaultEmailPackage = pkgs.contactsPackage
}
