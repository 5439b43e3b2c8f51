/*
 * Turns a JSON list of MediaPromotionCardData, stored under a fixed preference key, into Operation
 * beans. handle136Data reads the string, passes it to loadFrom136Ver, then clears the key.
 * loadFrom136Ver builds one Operation per entry, holding one CardInfo and its Card. Field copying
 * between bean types goes through convert, a Gson round trip.
 */
package com.mi.globalminusscreen.service.mediapromotion.bean.com.mi.globalminusscreen.service.utils

import android.text.TextUtils

import b.h.b.e0.f.o.p as PreferenceUtils
import b.h.b.h0.d0 as LogUtils
import b.h.b.h0.t0.a_2 as PrefsHelper
import b.h.b.i0.c.m_2 as JsonUtils

import com.google.gson.Gson
import com.mi.globalminusscreen.service.mediapromotion.bean.com.mi.globalminusscreen.service.mediapromotion.bean.MediaPromotionCardData
import com.mi.globalminusscreen.service.operation.bean.Card
import com.mi.globalminusscreen.service.operation.bean.CardInfo
import com.mi.globalminusscreen.service.operation.bean.Operation
import com.mi.globalminusscreen.utils.LogUtils as AppLogUtils

object BeanConvertUtils {
    @JvmField
    val TAG: String = "BeanConvertUtils"

    fun getTAG(): String {
        return TAG
    }

    /**
     * Returns null when the key check fails or the stored string is empty, and removes the key in
     * the empty case. On success the key is blanked and removed before the list is returned.
     */
    fun handle136Data(): MutableList<Operation>? {
        if (!PreferenceUtils.d("media_promotion_last_config_all_list")) {
            return null
        }

        val jsonStr = PreferenceUtils.c("media_promotion_last_config_all_list", "")
        if (TextUtils.isEmpty(jsonStr)) {
            LogUtils.d(TAG, " no local data.. ")
            PrefsHelper.a.remove("media_promotion_last_config_all_list")
            return null
        }

        val localOperations = loadFrom136Ver(jsonStr)
        if (LogUtils.debugEnabled) LogUtils.d(TAG, " convert from 13.6.1  config...     operations  =\n ${JsonUtils.a(localOperations)}")

        PrefsHelper.a.putString("media_promotion_last_config_all_list", "")
        PrefsHelper.a.remove("media_promotion_last_config_all_list")
        return localOperations
    }


    /**
     * Keeps input order. An entry whose Card conversion returns null is skipped, and a null
     * iconList leaves contents empty.
     */
    private fun loadFrom136Ver(jsonStr: String?): MutableList<Operation> {
        val targetList: List<MediaPromotionCardData> = JsonUtils.b(jsonStr, MediaPromotionCardData::class.java)
        if (LogUtils.debugEnabled) LogUtils.d(TAG, " init local config...  operations  = ${JsonUtils.a(targetList)}")

        val operations = mutableListOf<Operation>()
        for (data in targetList) {
            val card = convert(data, Card::class.java)
            if (card == null) {
                continue
            }

            val items = mutableListOf<Card.Content>()
            data.iconList?.let { list ->
                for (item in list) {
                    // Icons that fail conversion are dropped. summary and targetPkg are copied by
                    // hand because the target names them summery and pkg.
                    val subItem = convert(item, Card.Content::class.java) ?: continue
                    subItem.apply {
                        summery = item.summary
                        pkg = item.targetPkg
                        icon = item.icon
                        deepLink = item.deepLink
                        appLink = item.appLink
                        detailUrl = item.detailUrl
                    }
                    items.add(subItem)
                }
            }

            card.contents = items
            card.summery = data.summary

            val operation = Operation()
            operation.id = data.configId.toInt()
            operation.position = data.position
            operation.moduleCode = data.moduleCode
            // moduleType is always 1, and each Operation gets exactly one CardInfo.
            operation.moduleType = 1
            val cardInfo = CardInfo()
            cardInfo.pkgs = data.pkgs
            cardInfo.id = data.promotionId
            cardInfo.card = card

            val cardInfos = mutableListOf<CardInfo>()
            cardInfos.add(cardInfo)
            operation.cardInfos = cardInfos

            operations.add(operation)
        }
        return operations
    }

    /**
     * Serializes self to JSON and parses that as targetClass, so only properties with matching
     * JSON names carry over. Any exception returns null rather than propagating.
     */
    fun <A, T> convert(self: A, targetClass: Class<T>): T? {
        return try {
            val gson = Gson()
            gson.fromJson(gson.toJson(self), targetClass)
        } catch (e: Exception) {
            null
        }
    }
}
