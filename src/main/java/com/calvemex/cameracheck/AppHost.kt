/*
 * Keeps app-wide shared state in one singleton: the Wi-Fi device list and current network name, a
 * debug flag, the default purchase option, and a checklist of nine items. The checkProgress
 * property turns that checklist into a completion percentage.
 */
package com.calvemex.cameracheck

import com.calvemex.cameracheck.data.WifiDeviceInfo

object AppHost {
    //为true时隐藏购买按钮
    const val VIP_HIDE = true
    var mIsDebug: Boolean = false

    var mWifiDeviceList = ArrayList<WifiDeviceInfo>()
    var mCurrentWifiName: String = "unknown ssid"
    var mVipBuyDefaultSelectIndex = 2 //默认选中
    /**
     * Each flag in this list matches the string resource at the same index in mCheckNameList, so
     * both lists must keep nine entries in the same order.
     */
    var mCheckedList = arrayListOf<Boolean>(false, false, false, false, false, false, false, false, false)
    val mCheckNameList = arrayListOf<Int>(R.string.paicha_name_dianshiji,
        R.string.paicha_name_kongtiao,
        R.string.paicha_name_chazuo,
        R.string.paicha_name_yanganqi,
        R.string.paicha_name_huaping,
        R.string.paicha_name_linyutou,
        R.string.paicha_name_paifengshan,
        R.string.paicha_name_yaokongqi,
        R.string.paicha_name_zhaoming)

    const val DEVICE_SAFE = 0
    const val DEVICE_UNKNOWN = 1
    const val DEVICE_RISK = 2

    data class MessageEvent(val name: String)


    val checkProgress: Int get() {
        val total = mCheckedList.size
        var checkedCount = 0
        mCheckedList.forEach {
            if (it) checkedCount++
        }
        /**
         * Multiplying before dividing keeps the integer result usable: 4 of 9 checked gives 400 /
         * 9 = 44, with the remainder dropped.
         */
        return 100 * checkedCount / total
    }

}
