/*
 * Holds the display rules for the placement named by placementKey, plus a list of per-ad-type
 * tactics, empty by default.
 */
package com.calvemex.godzillasdk.admanager.entity

data class AdsTacticConfig (
    var placementKey: String = "",
    var dailyLimit: Int = -1,  // 每天显示的次数
    var chance: Int = 100,  // 展示概率
    var forceTime: Int = 0,  // 强制关闭时间
    var interval: Int = 1,  // 展示间隔
    var adsTypeTactic: MutableList<AdsTypeTactic> = arrayListOf(),
)
