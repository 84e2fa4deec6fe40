/*
 * Shows the home screen of a scan for devices on the network, and drives that scan. The helper
 * `mWifiHelper` is set up in onCreateView and released in onDestroyView. startScanning switches
 * the UI into a scanning state and passes progress updates from the helper into the progress bar,
 * the scanning-points view and the bottom text. When progress reaches 100, stopScanning restores
 * the idle UI and shows an interstitial ad. After a scan, the button opens ScanResultActivity
 * through a reward-video ad, and that activity's result can start a new scan or move to the check
 * screen.
 */
package com.calvemex.cameracheck.ui.home

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.calvemex.cameracheck.AdPolicy
import com.calvemex.cameracheck.AppHost
import com.calvemex.cameracheck.MainActivity
import com.calvemex.cameracheck.R
import com.calvemex.cameracheck.ScanResultActivity
import com.calvemex.cameracheck.databinding.FragmentHomeBinding
import com.calvemex.cameracheck.utils.WifiHelper2
import com.calvemex.godzillasdk.callback.AdsCallback
import java.util.Timer
import java.util.TimerTask
import kotlin.random.Random

class HomeFragment : Fragment() {

    /**
     * Return values of requestLocationPermission; PERMISSION_CODE_ACCEPTED (1) also serves as the
     * request code passed to requestPermissions.
     */
    companion object {
        const val PERMISSION_CODE_NOT_AVAILABLE: Int = 0
        const val PERMISSION_CODE_ACCEPTED: Int = 1
    }

    /**
     * Holds the view binding only between onCreateView and onDestroyView; `binding` throws if it
     * is read outside that span.
     */
    private var _binding: FragmentHomeBinding? = null
    private val binding get() = _binding!!

    /**
     * Assigned only in startScanning, so stopScanning must never run before a scan has started;
     * stopScanning is reached only from the scan callback, which keeps that order.
     */
    private lateinit var mScanningAnim: Animator
    private var mTimer: Timer? = null
    private var mScanningProgress: Int = 0
    /**
     * init() runs in onCreateView and release() runs in onDestroyView, so each new view gets a
     * set-up helper.
     */
    private var mWifiHelper = WifiHelper2()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mWifiHelper.init()

        // The launcher is registered while the fragment is being created. A RESULT_OK result
        // carrying the string extra "data" either restarts the scan ("scan") or goes to nav_check
        // ("check"); any other value is ignored.
        val intentLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    val action = it.data?.getStringExtra("data")
                    if (action == "scan") {
                        startScanning()
                    }

                    if (action == "check") {
                        activity?.findNavController(R.id.nav_host_fragment_content_main)
                            ?.navigate(R.id.nav_check)
                    }
                }
            }

        val homeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        val root: View = binding.root
        val textTitleSub: TextView = binding.textTitleSub
        // The observed value is never read, so each emission only refreshes the subtitle. It also
        // stores the network name in the shared AppHost.mCurrentWifiName: the SSID when on Wi-Fi,
        // otherwise the 4G title string.
        homeViewModel.text.observe(viewLifecycleOwner) {
            if (mWifiHelper.isWifiConnected) {
                AppHost.mCurrentWifiName = mWifiHelper.getWifiSsid()
                textTitleSub.text = getString(R.string.home_title_sub) + AppHost.mCurrentWifiName
            } else {
                AppHost.mCurrentWifiName = getString(R.string.home_title_4g)
                textTitleSub.text = getString(R.string.home_title_4g)
            }
        }

        binding.tvScanRestart.setOnClickListener {
            startScanning()
        }

        binding.ivScanning.visibility = View.GONE
        binding.ivScanBtn.setOnClickListener {
            // A count above zero means a scan has found devices. The result screen then opens
            // after the reward video, whether the ad succeeds or fails. With a count of zero the
            // button starts a new scan instead.
            if (binding.viScanningPoints.curCameraCount > 0) {
                AdPolicy.get()
                    .showRewardVideo(activity, AdPolicy.PLACEMENT_VIDEO_REWARD, object : AdsCallback {
                        override fun onSuccess(placementType: String) {
                            val intent = Intent(activity, ScanResultActivity::class.java)
                            intentLauncher.launch(intent)
                        }

                        override fun onFail(code: Int, msg: String?, placementType: String) {

                            val intent = Intent(activity, ScanResultActivity::class.java)
                            intentLauncher.launch(intent)
                        }

                    })
            } else {
                startScanning()
            }
        }

        // Idle state on creation: the progress bar and tip are hidden, and the scan button is
        // shown.
        binding.pbScanning.visibility = View.GONE
        binding.btnMenuStart.visibility = View.VISIBLE
        binding.tvScanTip.visibility = View.GONE
        binding.ivScanBtn.visibility = View.VISIBLE

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView so that binding.layoutAd exists when the banner is attached to
        // it.
        initAd()
    }

    private fun initAd() {
        AdPolicy.get()
            .showBannerAd(activity, binding.layoutAd, object : AdsCallback {
                override fun onSuccess(placementType: String) {
                }
            })
    }

    // Adds a random number of cameras one at a time, each after a random delay
    private fun getRiskCamera() {
        binding.viScanningPoints.randomCameraCount = Random.nextInt(2, 4)
        if (AppHost.mIsDebug) {
            binding.viScanningPoints.curCameraCount = 2
            return
        }

        val numCamera = binding.viScanningPoints.randomCameraCount
        for (i in 0 until numCamera) {
            val delayMillis = Random.nextInt(1000, 3000) + 2000
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    activity?.runOnUiThread {
                        binding.viScanningPoints.apply {
                            curCameraCount = curCameraCount + 1
                        }

                    }
                }
            }, delayMillis.toLong())
        }
    }

    private fun startScanning() {
        // With no network, a toast is shown and nothing in the UI changes.
        if (!mWifiHelper.isNetworkConnected(context)) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_LONG).show()
            return
        }

        binding.ivScanning.visibility = View.VISIBLE
        mScanningAnim =
            AnimatorInflater.loadAnimator(activity, R.animator.anim_rotate).apply {
                setTarget(binding.ivScanning)
                start()
            }

        // Progress resets to 0 on every start, so a restarted scan begins with an empty progress
        // bar.
        mScanningProgress = 0
        binding.viScanningPoints.startScanning()
        binding.pbScanning.visibility = View.VISIBLE
        binding.pbScanning.progress = mScanningProgress
        binding.tvScanTip.visibility = View.VISIBLE
        binding.tvScanRestart.visibility = View.GONE
        binding.ivScanBtn.visibility = View.GONE

        binding.textBottomTip.text = getString(R.string.home_tip)

        // Each callback carries the current percentage and the full device list found so far. For
        // example, progress 40 with 3 devices sets the bar to 40, appends "40%" to the button
        // text, sets the camera count to 3 and shows 3 in red in the bottom tip. The first
        // callback with progress at or above 100 ends the scan.
        this.mWifiHelper.startScan2 { progress, deviceList ->
            mScanningProgress = progress
            AppHost.mWifiDeviceList = deviceList
            binding.tvScanBtnTxt.text = getString(R.string.home_scan_btn_scanning) + "$progress%"
            binding.pbScanning.progress = progress
            binding.viScanningPoints.curCameraCount = deviceList.size

            val resultTxt = getResultTxt(
                getString(R.string.home_scan_result_txt),
                deviceList.size
            )
            binding.textBottomTip.text = resultTxt

            if (progress >= 100) {
                stopScanning()
            }
        }
    }

    /**
     * Undoes startScanning: it stops the rotation, hides the progress views and offers a restart.
     * It then shows the interstitial ad, whose callback does nothing.
     */
    private fun stopScanning() {
        mScanningAnim.cancel()
        mScanningProgress = 0
        binding.pbScanning.visibility = View.GONE
        binding.btnMenuStart.visibility = View.VISIBLE
        binding.tvScanTip.visibility = View.GONE

        binding.tvScanBtnTxt.text = getString(R.string.home_scan_btn_txt_result)
        binding.tvScanRestart.visibility = View.VISIBLE
        binding.ivScanBtn.visibility = View.VISIBLE
        binding.viScanningPoints.stopScanning()

        AdPolicy.get()
            .showInterstitialAds(activity, AdPolicy.PLACEMENT_INTERSTITIAL_QC, object : AdsCallback {
                override fun onSuccess(placementType: String) {
                }
            })
    }

    // Formats the count into the text and colors it red
    private fun getResultTxt(txt: String, count: Int): SpannableStringBuilder {
        // The red span is placed using the position of "%d" in the template, not in the formatted
        // text. With "Found %d devices" and count 12, the text becomes "Found 12 devices",
        // findIndex is 6, and the span covers indices 6 to 8, which is "12". This lines up only
        // while the text before "%d" does not change length when formatted.
        val resultTxt = String.format(txt, count)

        val spannableStringBuilder = SpannableStringBuilder(resultTxt)
        val colorSpan = ForegroundColorSpan(Color.RED)
        val findIndex = txt.indexOf("%d", 0, false)
        // A template without "%d" is returned without color.
        if (findIndex == -1) {
            return spannableStringBuilder
        }
        spannableStringBuilder.setSpan(
            colorSpan,
            findIndex,
            findIndex + count.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        return spannableStringBuilder
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setToolBarTitle(getString(R.string.menu_home))
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The helper is released before the binding is cleared, in the same teardown.
        mWifiHelper.release()
        _binding = null
    }

    /**
     * Returns PERMISSION_CODE_ACCEPTED only when fine location is already granted; otherwise it
     * returns PERMISSION_CODE_NOT_AVAILABLE at once. The system prompt is shown only when no
     * rationale is required, and its answer arrives later through the activity's permission
     * callback with request code 1. It throws if the fragment is not attached to an activity.
     */
    fun requestLocationPermission(): Int {
        val activity = this.activity!!
        val permissionCheck =
            ContextCompat.checkSelfPermission(
                activity.applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        return if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            val isExplanationNeeded =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, Manifest.permission.ACCESS_FINE_LOCATION
                )

            if (!isExplanationNeeded) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    PERMISSION_CODE_ACCEPTED
                )
            }
            PERMISSION_CODE_NOT_AVAILABLE
        } else PERMISSION_CODE_ACCEPTED
    }

}
