/*
 * Holds the full ad setup: placement keys, per-placement configs, vendors and tactics;
 * defaultTactic must be supplied because it has no default.
 */
package com.calvemex.godzillasdk.admanager.entity

data class AdsConfig(
    var placements: List<String> = arrayListOf(),
    var placementsConfig: List<PlacementConfig> = arrayListOf(),
    var vendors: List<VendorInfo> = arrayListOf(),
    var defaultTactic: AdsTacticConfig ,  //默认配置
    var tactics:List<AdsTacticConfig> = arrayListOf(),  // 广告策略
)
