/*
 * Shows the outcome of a device scan kept in the shared AppHost.mWifiDeviceList. It counts devices
 * per dangerous level, sorts that shared list in place by dangerous from highest to lowest, then
 * attaches an adapter that reads the same list directly. The sort must run before loadList so that
 * the rows appear in sorted order. Both buttons finish with RESULT_OK and a "data" extra of
 * "check" or "scan" for the caller to act on. The back arrow finishes without setting a result.
 */
package com.calvemex.cameracheck

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvemex.cameracheck.data.WifiDeviceInfo
import com.calvemex.cameracheck.databinding.ActivityScanResultBinding
import com.calvemex.cameracheck.ui.base.BaseActivity

class ScanResultActivity : BaseActivity() {

    private lateinit var mSafeList: List<WifiDeviceInfo>
    private lateinit var mUnknownList: List<WifiDeviceInfo>
    private lateinit var mRiskList: List<WifiDeviceInfo>
    private lateinit var binding: ActivityScanResultBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanResultBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.appBarBack.setOnClickListener {
            finish()
        }
        // The counts are taken before sorting, since they do not depend on order. A device whose
        // dangerous value matches none of the three constants is left out of every count but still
        // gets a row.
        mRiskList = AppHost.mWifiDeviceList.filter {
            it.dangerous == AppHost.DEVICE_RISK
        }
        mUnknownList = AppHost.mWifiDeviceList.filter {
            it.dangerous == AppHost.DEVICE_UNKNOWN
        }
        mSafeList = AppHost.mWifiDeviceList.filter {
            it.dangerous == AppHost.DEVICE_SAFE
        }
        binding.tvRiskCount.text = mRiskList.size.toString()
        binding.tvUnknownCount.text = mUnknownList.size.toString()
        binding.tvSafeCount.text = mSafeList.size.toString()
        binding.tvGoCheck.setOnClickListener {
            val intent = Intent()
            intent.putExtra("data", "check")
            setResult(RESULT_OK, intent)
            finish()
        }
        binding.btnRescan.setOnClickListener {
            val intent = Intent()
            intent.putExtra("data", "scan")
            setResult(RESULT_OK, intent)
            finish()

        }
        // sortByDescending reorders the shared list itself, so any other code that reads
        // AppHost.mWifiDeviceList afterwards sees this order. The sort is stable, so devices at
        // the same level keep their relative order.
        if (AppHost.mWifiDeviceList.size > 1) {
            AppHost.mWifiDeviceList.sortByDescending {
                it.dangerous
            }
        }

        loadList()


    }

    private fun loadList() {
        binding.listDevices.layoutManager = LinearLayoutManager(this)
        binding.listDevices.adapter = RecyclerAdapter(this)
    }


    /**
     * Items are not copied: getItemCount and onBindViewHolder read AppHost.mWifiDeviceList on
     * every call. Changing that list without notifying the adapter would leave the rows out of
     * step with it. mActivity is used only to resolve colors, text and theme.
     */
    class RecyclerAdapter(private val mActivity: ScanResultActivity) :
        RecyclerView.Adapter<RecyclerAdapter.MyViewHolder>() {

        /**
         * Looks up the four child views once per inflated row so that each rebind reuses them.
         */
        class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.tv_title)
            val icon: ImageView = itemView.findViewById(R.id.iv_icon)
            val ip: TextView = itemView.findViewById(R.id.tv_ip)
            val openText: TextView = itemView.findViewById(R.id.tv_open)
        }

        /**
         * All three arrays are indexed by wifiDeviceInfo.dangerous, so every device must have a
         * dangerous value of 0, 1 or 2 or binding throws IndexOutOfBoundsException. Index 0 pairs
         * blue with home_result_safe, and index 2 pairs red with home_result_risk.
         */
        private val mTextColors = arrayListOf(R.color.blue, R.color.yellow, R.color.red)

        private val mDeviceIcons = arrayListOf(
            R.mipmap.icon_anquanshebei, R.mipmap.icon_weizhishebei, R.mipmap.icon_keyishebei
        )

        private val mOpenTexts =
            arrayListOf(R.string.home_result_safe, R.string.home_result_unknown, R.string.home_result_risk)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the row itself, while parent still
            // supplies the layout params.
            val view: View = layoutInflater.inflate(R.layout.list_item_scan_result, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return AppHost.mWifiDeviceList.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val wifiDeviceInfo = AppHost.mWifiDeviceList[position]
            holder.title.text = wifiDeviceInfo.name
            // The title and the status text get the same color entry, chosen by dangerous level.
            holder.title.setTextColor(mActivity.getColor(mTextColors[wifiDeviceInfo.dangerous]))

            holder.ip.text = wifiDeviceInfo.ip
            holder.openText.text = mActivity.getText(mOpenTexts[wifiDeviceInfo.dangerous])
            holder.openText.setTextColor(
                mActivity.resources.getColor(
                    mTextColors[wifiDeviceInfo.dangerous], mActivity.theme
                )
            )
            holder.icon.setImageResource(mDeviceIcons[wifiDeviceInfo.dangerous])
            holder.itemView.setOnClickListener {

            }
        }
    }
}
