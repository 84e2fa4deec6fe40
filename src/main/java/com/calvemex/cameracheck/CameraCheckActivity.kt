/*
 * Runs one inspection item as a small state machine. It moves through an introduction, a ready
 * step that gets camera permission and opens the preview, a timed scan that only advances a
 * progress bar, and a done screen. nextState draws the screen for mState and then increments it,
 * so each tap on the bottom button moves one step forward. The "index" extra picks the item and
 * indexes mIconList, AppHost.mCheckedList and the drawer rows alike. Finishing a scan writes to
 * the shared AppHost.mCheckedList, and moving to another item starts a new instance of this
 * activity and finishes this one.
 */
package com.calvemex.cameracheck

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.calvemex.cameracheck.camera.CameraHelper
import com.calvemex.cameracheck.databinding.ActivityCameraCheckBinding
import com.calvemex.cameracheck.ui.base.BaseActivity
import com.calvemex.godzillasdk.callback.AdsCallback
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

class CameraCheckActivity : BaseActivity() {
	/**
	 * The values must stay consecutive and in screen order, because nextState advances with
	 * mState++ rather than assigning a named state.
	 */
	private val STATE_READY = 1
	private val STATE_SCANNING = 2
	private val STATE_DONE = 3
	private val STATE_INTRODUCE = 0 //介绍
	private lateinit var binding: ActivityCameraCheckBinding
	private var mState = STATE_INTRODUCE //模式
	private var mCameraHelper: CameraHelper? = null//相机帮助类
	/**
	 * Defaults to 0 when the intent has no "index" extra.
	 */
	private var mIndex: Int = 0//检测项序号
	private var mShowCamera: Boolean = false//是否显示相机
	/**
	 * Only created when a scan starts, so onDestroy has to check isInitialized before cancelling.
	 */
	private lateinit var mTimer: Timer
	/**
	 * Goes up by 10 on each timer tick, from 0 past 100.
	 */
	private var mScanningProgress = 0 //进度条
	/**
	 * Entry N is the icon for check item N, so this order must match AppHost.mCheckedList and
	 * AppHost.mCheckNameList.
	 */
	private val mIconList = arrayOf(//图标
		R.mipmap.dianshiji,
		R.mipmap.kongtiao,
		R.mipmap.chazuo,
		R.mipmap.yanganqi,
		R.mipmap.huaping,
		R.mipmap.linyutou,
		R.mipmap.paiqishan,
		R.mipmap.yaokongqi,
		R.mipmap.zhaoming
	)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		intent.extras?.run {//获得序号和是否有相机
			mIndex = getInt("index")
			mShowCamera = getBoolean("camera")
		}
		binding = ActivityCameraCheckBinding.inflate(layoutInflater)//绑定界面
		setContentView(binding.root)
		binding.appBarBack.setOnClickListener { finish() }//返回
		binding.appBarList.setOnClickListener { binding.drawerLayout.openDrawer(Gravity.RIGHT) }//打开右侧抽屉
		val list = ArrayList<DrawerItem>()
		for (id in AppHost.mCheckNameList) list.add(DrawerItem(getString(id)))
		binding.listRightDrawer.adapter = DrawerItemAdapter(this, R.layout.list_item_right_draw, list)//右侧抽屉适配器
		// The tapped row's position becomes the new item index. Only "index" is passed, so the new
		// instance keeps mShowCamera at false.
		binding.listRightDrawer.setOnItemClickListener { parent, view, position, id ->
			val intent = Intent(this, CameraCheckActivity::class.java)
			intent.putExtra("index", position)
			startActivity(intent)//跳转到指定位置页面
			finish()
		}
		// For an item already checked, nextState draws the done screen and mState becomes 4, which
		// matches no branch. From then on only the done button's own listener leads anywhere.
		if (AppHost.mCheckedList[mIndex]) mState = STATE_DONE//如果已经检测，切换到检测完成视图
		nextState()//切换到下一状态
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		// Request code 100 is the camera request made in nextState. The camera is opened whatever
		// grantResults holds; the start button keeps the introduction's listener and mState moves
		// on, so the next tap starts the scan.
		if (requestCode == 100) {
			openCamera()
			mState++
		} else super.onRequestPermissionsResult(
			requestCode,
			permissions,
			grantResults
		)
	}

	private fun openCamera() {//请求相机
		binding.cameraSurfaceView.visibility = View.VISIBLE
		binding.ivIcon.visibility = View.INVISIBLE
		// The icon is made INVISIBLE rather than GONE, so it keeps its laid-out size. Its width
		// and height are then passed to the camera as the preview size.
		mCameraHelper = CameraHelper(binding.cameraSurfaceView)
		mCameraHelper!!.openCamera(
			binding.ivIcon.width,
			binding.ivIcon.height
		)
	}

	private fun nextState() {
		binding.tvPopProgress.text =
			getString(R.string.home_check_progress) + "${AppHost.checkProgress}%"
		binding.ivIcon.setImageResource(mIconList[mIndex])
		if (mState == STATE_INTRODUCE) {//如果是默认介绍状态
			binding.successMask.visibility = View.GONE
			binding.cameraBottomStart.visibility = View.VISIBLE
			binding.cameraBottomStart.text = getString(R.string.camera_check_go)
			binding.tvBottomTip.text = getString(R.string.camera_check_bottom_tip)
			binding.pbScanning.visibility = View.GONE
			binding.tvScanTxt.visibility = View.GONE
			binding.rlBottomPop.visibility = View.GONE
			binding.cameraBottomStart.setOnClickListener { nextState() }//切换到下一状态
			AdPolicy.get().showInterstitialAds(this, AdPolicy.PLACEMENT_INTERSTITIAL_CC_ENTER,
				object : AdsCallback {//插屏广告
					override fun onSuccess(placementType: String) {}
				}
			)
		} else if (mState == STATE_READY) {//如果准备检测
			binding.cameraBottomStart.visibility = View.GONE
			binding.pbScanning.visibility = View.GONE
			binding.cameraBottomStart.visibility = View.VISIBLE
			binding.cameraBottomStart.text = getString(R.string.camera_check_start)
			binding.tvBottomTip.text = getString(R.string.camera_check_start_tip)
			binding.rlBottomPop.visibility = View.GONE
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {//动态请求相机权限
				requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
				return
			}
			openCamera()//如果已经授权，直接打开相机
			binding.cameraBottomStart.setOnClickListener { nextState() }//切换到下一状态
		} else if (mState == STATE_SCANNING) {//如果是控件正在检测状态
			binding.cameraBottomStart.visibility = View.INVISIBLE
			// Replaces the listener so extra taps during a scan cannot call nextState again and
			// start a second timer.
			binding.cameraBottomStart.setOnClickListener { }
			binding.pbScanning.visibility = View.VISIBLE
			binding.cameraBottomStart.visibility = View.GONE
			binding.tvBottomTip.text = getString(R.string.camera_check_start_tip)
			binding.rlBottomPop.visibility = View.GONE
			binding.tvScanTxt.visibility = View.VISIBLE
			// Period in milliseconds. Ticks show 0, 10, … 100 percent, eleven in all, so a scan
			// takes about 10 s normally or about 1 s in debug.
			val schedule: Long = if (AppHost.mIsDebug) 100 else 1000//调试状态设定的短计时时长
			mTimer = Timer()
			mTimer.schedule(object : TimerTask() {
				override fun run() {
					// TimerTask runs on the Timer's own thread, so view updates and the state
					// change are posted to the UI thread.
					this@CameraCheckActivity.runOnUiThread {
						binding.tvScanTxt.text =
							getString(R.string.camera_check_progress) + "$mScanningProgress%"
						binding.pbScanning.progress = mScanningProgress
						mScanningProgress += 10
						// Example: the tick that shows 100 raises the value to 110, which ends the
						// scan. mState already equals STATE_DONE here, because the scanning call
						// incremented it.
						if (mScanningProgress > 100) {//完成100%
							AppHost.mCheckedList[mIndex] = true
							nextState()//切换到检测完成界面
							mTimer.cancel()
						}
					}
				}
			}, 0, schedule)
		} else if (mState == STATE_DONE) {//检测完成
			binding.successMask.visibility = View.VISIBLE
			binding.cameraBottomStart.visibility = View.VISIBLE
			binding.cameraBottomStart.text = getString(R.string.camera_check_next)
			binding.tvBottomTip.text = getString(R.string.camera_check_safe_up)
			binding.pbScanning.visibility = View.GONE
			binding.tvScanTxt.visibility = View.GONE
			binding.rlBottomPop.visibility = View.VISIBLE
			binding.tvBottomProgress.text =
				getString(R.string.home_check_progress) + "${AppHost.checkProgress}%"
			// Once overall progress reaches 100 the button closes the screen. Otherwise it opens
			// the first item not yet checked.
			if (AppHost.checkProgress >= 100) {
				binding.cameraBottomStart.text = getString(R.string.camera_check_finish)
				binding.cameraBottomStart.setOnClickListener { finish() }
			} else {
				binding.cameraBottomStart.setOnClickListener {//跳转到下一个未检测的控件
					val intent = Intent(this, CameraCheckActivity::class.java)
					intent.putExtra("index", AppHost.mCheckedList.indexOfFirst { !it })
					startActivity(intent)
					finish()
				}
			}
			AdPolicy.get().showInterstitialAds(this, AdPolicy.PLACEMENT_INTERSTITIAL_CC_FINISH,
				object : AdsCallback {//播放插屏广告
					override fun onSuccess(placementType: String) {}
				}
			)
		}
		// Every branch above reads mState before this increment, so the value checked on the next
		// call is one past the state just shown. The return after requesting permission skips it,
		// leaving mState at STATE_READY until the permission result opens the camera and advances it.
		mState++//默认状态自增
	}

	override fun onStop() {
		super.onStop()
		// Posted whenever the activity stops, including when it hands off to a new instance, so
		// subscribers can refresh from AppHost.
		EventBus.getDefault().post(AppHost.MessageEvent("update"))//发出更新消息
	}

	override fun onDestroy() {
		super.onDestroy()
		// Null when the camera was never opened, for example when the scan never got past the
		// introduction.
		mCameraHelper?.release()//释放相机
		if (::mTimer.isInitialized) mTimer.cancel()//停止检测计时
	}

	class DrawerItem(var name: String = "")

	class DrawerItemAdapter(
		activity: Activity,
		private val resource: Int,
		data: List<DrawerItem>
	) : ArrayAdapter<DrawerItem>(activity, resource, data) {
		/**
		 * Inflates a fresh row on every call instead of reusing convertView. The check status is
		 * read from AppHost.mCheckedList by position when the row is built, so row positions must
		 * line up with item indices.
		 */
		override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
			val view: View =
				LayoutInflater.from(context).inflate(resource, parent, false)
			val ivChecked = view.findViewById<ImageView>(R.id.iv_checked)
			val tvTitle = view.findViewById<TextView>(R.id.tv_title)
			val tvStatus = view.findViewById<TextView>(R.id.tv_status)
			getItem(position)?.let {
				tvTitle.text = it.name
				if (AppHost.mCheckedList[position]) {//赋值勾选框、检测结果文字
					ivChecked.visibility = View.VISIBLE
					tvStatus.setTextColor(context.getColor(R.color.green))
					tvStatus.text = context.getString(R.string.paicha_ok)
				} else {
					ivChecked.visibility = View.INVISIBLE
					tvStatus.setTextColor(context.getColor(R.color.red))
					tvStatus.text = context.getString(R.string.paicha_not_start)
				}
			}
			return view
		}
	}
}
