/*
 * Shows a grid of nine check categories, each drawn with an icon, a name and a checked or
 * unchecked state taken from AppHost, plus an overall progress tip. loadData fills the grid by
 * position: the nth grid child uses the nth icon, the nth name and AppHost.mCheckedList[n].
 * Tapping a cell opens CameraCheckActivity with that position. The fragment registers with
 * EventBus while its view exists, and an "update" event re-runs loadData.
 */
package com.calvemex.cameracheck.ui.check

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.calvemex.cameracheck.AppHost
import com.calvemex.cameracheck.CameraCheckActivity
import com.calvemex.cameracheck.MainActivity
import com.calvemex.cameracheck.R
import com.calvemex.cameracheck.databinding.FragmentCheckBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CheckFragment : Fragment() {

    private var _binding: FragmentCheckBinding? = null
    /**
     * The order of this list must match mCheckNameList and the grid's children, since all three
     * share one index.
     */
    private val mCheckIconList = arrayListOf(
        R.mipmap.paicha_icon_dianshiji,
        R.mipmap.paicha_icon_kongtiao,
        R.mipmap.paicha_icon_chazuo,
        R.mipmap.paicha_icon_yanganqi,
        R.mipmap.paicha_icon_huaping,
        R.mipmap.paicha_icon_linyutou,
        R.mipmap.paicha_icon_paifengshan,
        R.mipmap.paicha_icon_yaokongqi,
        R.mipmap.paicha_icon_zhaoming
    )

    private val mCheckNameList = arrayListOf(
        R.string.paicha_name_dianshiji,
        R.string.paicha_name_kongtiao,
        R.string.paicha_name_chazuo,
        R.string.paicha_name_yanganqi,
        R.string.paicha_name_huaping,
        R.string.paicha_name_linyutou,
        R.string.paicha_name_paifengshan,
        R.string.paicha_name_yaokongqi,
        R.string.paicha_name_zhaoming
    )

    /**
     * This is valid only between onCreateView and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registration happens before the binding exists, but MAIN-mode delivery only runs after
        // this method returns.
        EventBus.getDefault().register(this)
        _binding = FragmentCheckBinding.inflate(inflater, container, false)
        loadData()
        val root: View = binding.root

        return root
    }
    private fun loadData(){
        // With a progress of 40, the tip reads the progress string followed by "40%".
        binding.tipProgress.setText(getString(R.string.home_check_progress)+AppHost.checkProgress+"%")
        // This branch only sets the finished look; a lower progress leaves the views as the layout
        // defines them.
        if (AppHost.checkProgress>=100){
            binding.tvTopTip.setText(getString(R.string.camera_check_all_finish))
            binding.ivIcon.setImageResource(R.mipmap.daduihao)
            binding.clCheckTip.setBackgroundColor(requireActivity().getColor(R.color.green))
        }
        // The grid must have no more than nine children, because index reads the nine-entry lists
        // and mCheckedList directly.
        var index = 0
        binding.glList.children.forEach {
            val tvId = it.findViewById<TextView>(R.id.item_id)
            // Each cell stores its position in item_id, and the click handler reads it back. For
            // example, the third cell holds "2" and sends index 2.
            tvId.setText(index.toString())
            it.setOnClickListener {
                val intent = Intent(activity, CameraCheckActivity::class.java)
                intent.putExtra("index", (tvId.text as String).toInt())
                startActivity(intent)
            }

            val tvName = it.findViewById<TextView>(R.id.tv_name)
            tvName.setText(getString(mCheckNameList[index]))
            val ivChecked = it.findViewById<ImageView>(R.id.iv_checked)
            val tvResult = it.findViewById<TextView>(R.id.tv_result)
            val ivIcon = it.findViewById<ImageView>(R.id.iv_icon)
            ivIcon.setImageResource(mCheckIconList[index])

            // A checked cell gets highlighted colours and a visible tick. An unchecked cell gets a
            // black background and red "not checked" text.
            if(AppHost.mCheckedList[index]){
                it.setBackgroundColor(requireActivity().getColor(R.color.home_checked_bg))
                tvName.setTextColor(requireActivity().getColor(R.color.home_checked_text))
                tvResult.setText(getString(R.string.paicha_ok))
                tvResult.setTextColor(requireActivity().getColor(R.color.green))
                ivChecked.visibility = View.VISIBLE
            }else{

                it.setBackgroundColor(requireActivity().getColor(R.color.black))
                tvName.setTextColor(requireActivity().getColor(R.color.white))
                tvResult.setText(getString(R.string.home_check_not_check))
                tvResult.setTextColor(requireActivity().getColor(R.color.red))
                ivChecked.visibility = View.GONE
            }
            index++
        }
    }

    /**
     * Main-thread delivery lets loadData change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppHost.MessageEvent) {
        if (event.name=="update") {
            loadData()
        }
    }
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolBarTitle(getString(R.string.menu_check))
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Once the binding is cleared and the fragment is unregistered, no later event reaches
        // loadData.
        EventBus.getDefault().unregister(this)
    }
}
