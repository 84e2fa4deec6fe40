package com.calvemex.cameracheck.ui.me

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calvemex.cameracheck.AdPolicy
import com.calvemex.cameracheck.BuildConfig
import com.calvemex.cameracheck.MainActivity
import com.calvemex.cameracheck.R
import com.calvemex.cameracheck.VipActivity
import com.calvemex.cameracheck.WebActivity
import com.calvemex.cameracheck.databinding.FragmentMeBinding
import com.calvemex.godzillasdk.callback.AdsCallback

class MeFragment : Fragment() {

    private var _binding: FragmentMeBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentMeBinding.inflate(inflater, container, false)
        binding.btnBuy.visibility = View.GONE
        binding.vipCard.visibility = View.GONE
        binding.textUpdate.visibility = View.GONE
        binding.textCopyright.text =
            String.format(this@MeFragment.getString(R.string.me_copyright), BuildConfig.VERSION_NAME)
        binding.btnBuy.setOnClickListener {
            val intent = Intent(context, VipActivity::class.java)
            startActivity(intent)
        }
        binding.textFeedback.setOnClickListener {
            // WebActivity gets the page address under "url" and the screen title under "title";
            // the agreement and privacy entries take their addresses from string resources.
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", "https://www.wjx.cn/vm/rXSnpCA.aspx#")
            intent.putExtra("title", getString(R.string.me_feedback))
            startActivity(intent)
        }
        binding.textAgreement.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", getString(R.string.url_xieyi))
            intent.putExtra("title", getString(R.string.me_agreement))
            startActivity(intent)
        }
        binding.textContact.setOnClickListener {
            // A plain dialog with the app icon and the contact message; OK only dismisses it.
            val builder = AlertDialog.Builder(this@MeFragment.context)
            builder.setIcon(R.mipmap.ic_launcher)
            builder.setTitle(R.string.me_contact)
            builder.setMessage(R.string.contact_msg)
            builder.setPositiveButton(R.string.btn_ok) { dialog, which -> dialog.dismiss() }
            builder.show()
        }
        binding.textPrivacy.setOnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", getString(R.string.url_yinsi))
            intent.putExtra("title", getString(R.string.me_privacy))
            startActivity(intent)
        }
        binding.textUpdate.setOnClickListener {
        }
        (activity as MainActivity).setToolBarTitle(getString(R.string.menu_me))
        // Runs each time the view is created; the success callback is empty, so the fragment
        // neither waits for nor reacts to the ad.
        AdPolicy.get()
            .showInterstitialAds(activity as Activity, AdPolicy.PLACEMENT_INTERSTITIAL_MINE,
                object : AdsCallback {
                    override fun onSuccess(placementType: String) {
                    }
                })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
