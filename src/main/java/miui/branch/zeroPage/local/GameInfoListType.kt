/*
 * Subclassing TypeToken keeps the nullable List<GameInfo> type for Gson at runtime.
 */
package miui.branch.zeroPage.local

import com.google.gson.reflect.TypeToken

import miui.branch.zeroPage.bean.GameInfo

class GameInfoListType : TypeToken<List<GameInfo>?>()
