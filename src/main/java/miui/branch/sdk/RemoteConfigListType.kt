/*
 * Gson TypeToken subclass that captures the generic List<AppConfig> type for deserialization.
 */
package miui.branch.sdk

import com.google.gson.reflect.TypeToken

class RemoteConfigListType : TypeToken<List<SearchableSourceManager.AppConfig>>()
