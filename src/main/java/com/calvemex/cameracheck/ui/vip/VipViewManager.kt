/*
 * Wires a FragmentVipBinding as soon as the manager is constructed; nothing else needs calling.
 * The grid's adapter reads each plan's three string ids from mItems, and the one selection state,
 * mSelectIndex, is shared between the click listener that sets it and getView, which marks the
 * cell whose position matches. The free entry hands the activity to AdPolicy and finishes it once
 * the callback reports success.
 */
package com.calvemex.cameracheck.ui.vip

import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.calvemex.cameracheck.AdPolicy
import com.calvemex.cameracheck.AppHost
import com.calvemex.cameracheck.R
import com.calvemex.cameracheck.databinding.FragmentVipBinding
import com.calvemex.godzillasdk.callback.AdsCallback

/**
 * Fills the VIP page: the plans to choose from and the free-VIP entry that opens the ad wall.
 * There is no purchase; the buy button stays hidden while AppHost.VIP_HIDE is true.
 */
class VipViewManager(private val mActivity: Activity, private val mBinding: FragmentVipBinding) {
    // name, price, price before discount of each plan
    private val mItems = arrayOf(
        intArrayOf(R.string.vip_buy_month, R.string.vip_buy_month_price, R.string.vip_buy_before_month_price),
        intArrayOf(R.string.vip_buy_3month, R.string.vip_buy_3month_price, R.string.vip_buy_before_3month_price),
        intArrayOf(R.string.vip_buy_year, R.string.vip_buy_year_price, R.string.vip_buy_before_year_price)
    )
    /**
     * Compared with each position in getView; a value outside 0 until mItems.size marks no cell.
     */
    private var mSelectIndex = AppHost.mVipBuyDefaultSelectIndex

    init {
        val adapter = BuyAdapter()
        mBinding.gvBuyItems.adapter = adapter
        // A click stores the position and redraws all cells, so the old choice loses its mark and
        // the new one gains it; e.g. tapping the third cell sets 2.
        mBinding.gvBuyItems.setOnItemClickListener { _, _, position, _ ->
            mSelectIndex = position
            adapter.notifyDataSetChanged()
        }
        if (AppHost.VIP_HIDE) {
            mBinding.btnBuy.visibility = View.GONE
        }
        mBinding.ivBtnFree.setOnClickListener {
            // Opens the ad wall; a VIP user gets onSuccess at once and the page closes.
            AdPolicy.get().showAdWall(mActivity, object : AdsCallback {
                override fun onSuccess(placementType: String) {
                    mActivity.finish()
                }
            })
        }
    }

    inner class BuyAdapter : BaseAdapter() {
        override fun getCount() = mItems.size

        override fun getItem(position: Int) = mItems[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled views are reused as they are, so the texts, the strike-through flag and the
            // background are all set again below for the new position.
            val view = convertView
                ?: LayoutInflater.from(mActivity).inflate(R.layout.list_item_buy, parent, false)
            val item = mItems[position]
            view.findViewById<TextView>(R.id.tv_buy_title).setText(item[0])
            view.findViewById<TextView>(R.id.tv_price).setText(item[1])
            val before = view.findViewById<TextView>(R.id.tv_vip_price_default)
            before.setText(item[2])
            // OR keeps the existing paint flags; setting the flag again on a reused view changes
            // nothing.
            before.paintFlags = before.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            view.setBackgroundResource(
                if (position == mSelectIndex) R.mipmap.shangpinxuanzhong else R.mipmap.shanpinxuanze
            )
            return view
        }
    }
}
