/*
 * Declares two enums: ad formats, each carrying a full type string and a short code, and ad
 * vendors, each carrying a short key.
 */
package com.calvemex.godzillasdk.admanager

object AdsConstant {
    enum class AdsType(var type: String, var short: String) {
        REWARD_VIDEO("reward_video", "rv"), OPEN("open", "o"), FULL_VIDEO(
            "full_video",
            "fv"
        ),
        INTERSTITIAL("interstitial", "i"), LIST("list", "l"), DRAW_VIDEO(
            "draw_video",
            "dv"
        ),
        VERTICAL_VIDEO("vertical_video", "vv"), BANNER("banner", "b")
    }

    enum class AdsVendorType(var key: String) {
        CHUAN_SHAN_JIA("csj"), YOU_LIANG_HUI("ylh")
    }
}
