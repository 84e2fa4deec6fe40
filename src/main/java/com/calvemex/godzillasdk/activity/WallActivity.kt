/*
 * Shows a task wall where the user earns points by signing in, watching ads or visiting web pages,
 * and trades points for VIP days. onCreate loads the stored total and asks GodzillaSDK for the
 * wall config. When the config arrives, restoreWallTask drops stale progress and the list is built
 * on the UI thread. List rows call back into doWallTask, which records progress in mWallMap and
 * SPUtils under the key type + id, adds points and refreshes the score text. Web tasks go through
 * WebAdActivity, and the result launcher gets the task id back to credit it.
 */
package com.calvemex.godzillasdk.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calvemex.godzillasdk.GodzillaSDK
import com.calvemex.godzillasdk.R
import com.calvemex.godzillasdk.admanager.entity.WallConfig
import com.calvemex.godzillasdk.admanager.entity.WallConfigList
import com.calvemex.godzillasdk.admanager.entity.WallTaskInfo
import com.calvemex.godzillasdk.callback.AdsCallback
import com.calvemex.godzillasdk.callback.WallConfigCallback
import com.calvemex.godzillasdk.helper.SPUtils
import com.calvemex.godzillasdk.helper.TimeUtils
import com.calvemex.godzillasdk.helper.VIPUtils
import java.text.SimpleDateFormat
import java.util.Date

class WallActivity : AppCompatActivity() {
    lateinit var mWallConfigList: WallConfigList
    lateinit var mRecyclerView: RecyclerView
    /**
     * SPUtils key holding the persisted point total; mTotalScore mirrors it and is written back by
     * addTotalScore.
     */
    val KEY_TOTAL_SCORE = "total_score"
    /**
     * Points that buy one VIP day in the exchange handler.
     */
    val VIP_SCORE_ONE_DAY = 100
    /**
     * In-memory cache of task progress, keyed by type + id and filled lazily by getWallItem; any
     * removal here is paired with SPUtils.removeObject so the two stay in step.
     */
    var mWallMap = HashMap<String, WallTaskInfo>()
    var mTotalScore = 0
    lateinit var mTvScore: TextView
    /**
     * Dates are stored and compared as day strings, so any times within one day count as the same
     * day.
     */
    var mDateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * One flag shared by every sign_week row; restoreWallTask sets it from the last sign-in date
     * and doWallTask clears it.
     */
    var mCanSignIn = true
    var mIntentActivityResultLauncher: ActivityResultLauncher<Intent>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wall)

        mTotalScore = SPUtils.getInt(KEY_TOTAL_SCORE, 0)

        mRecyclerView = findViewById(R.id.list_wall)
        mTvScore = findViewById(R.id.txt_score)
        findViewById<ImageView>(R.id.app_bar_back).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btn_duihuan).setOnClickListener {

            if (mTotalScore < VIP_SCORE_ONE_DAY) {
                Toast.makeText(
                    this,
                    R.string.duihuan_socre_not_enough,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Integer division spends only whole days: 250 points gives 2 days, deducts 200
                // and leaves 50.
                val days = mTotalScore / VIP_SCORE_ONE_DAY
                val duihuan_success =
                    String.format(getString(R.string.duihuan_success), days)
                Toast.makeText(
                    this,
                    duihuan_success,
                    Toast.LENGTH_LONG
                ).show()

                addTotalScore(-(VIP_SCORE_ONE_DAY * days))
                VIPUtils.addVIPDays(days)
                refreshScore()
            }
        }
        refreshScore()

        // The callback may not run on the main thread, so view work is posted with runOnUiThread.
        // mWallConfigList is only initialized here, so showViews, getWallConfig and the result
        // launcher all need this to have completed first.
        GodzillaSDK.getWallConfig(object : WallConfigCallback {
            override fun onSuccess(wallConfigList: WallConfigList) {
                mWallConfigList = wallConfigList
                restoreWallTask(mWallConfigList)

                runOnUiThread {
                    refreshScore()
                    showViews()
                }
            }
        })

        // Registered in onCreate because the Activity Result API requires registration before the
        // activity is started.
        mIntentActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // The result carries the task id under "id". getWallConfig maps it back to a config,
            // and doWallTask ignores a null config.
            if (it.resultCode == RESULT_OK && it.data != null) {
                val id = it.data!!.getStringExtra("id")!!
                doWallTask(getWallConfig(id))

                // The adapter is set only by showViews, after the config has loaded.
                mRecyclerView.adapter!!.notifyDataSetChanged()
            }
        }
    }

    fun showViews() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = RecyclerAdapter(this, mWallConfigList)
    }

    /**
     * Linear scan that returns the first config with a matching id, or null.
     */
    private fun getWallConfig(id: String): WallConfig? {
        for (config in mWallConfigList.list) {
            if (config.id == id) {
                return config
            }
        }

        return null
    }

    /**
     * For each task with stored progress, compares the stored date with today. Example for a
     * sign_week task with count 7: last sign-in yesterday at count 3 gives diff 1, so the record
     * is kept and sign-in is allowed. A gap of 2 days resets the record. Reaching count 7 followed
     * by diff 1 also resets. Any other task type resets on any new day.
     */
    private fun restoreWallTask(wallConfigList: WallConfigList) {
        for (task in wallConfigList.list) {
            val key = task.type + task.id
            val taskInfo = getWallItem(key)

            if (taskInfo != null) {
                try {
                    // If a date fails to parse, the catch skips this task, leaving its record and
                    // mCanSignIn unchanged.
                    val daysDiff = TimeUtils.getDayDistance(
                        mDateFormat.parse(taskInfo.dataString),
                        mDateFormat.parse(getDateString())
                    )

                    if (task.type == "sign_week") {
                        // a skipped day, or the day after a full week, resets the sign-in streak
                        if (daysDiff > 1 || (daysDiff > 0 && taskInfo.count >= task.count!!)) {
                            SPUtils.removeObject(key)
                            mWallMap.remove(key)
                        }

                        // A sign-in already recorded today (diff 0) disables sign-in. With no
                        // stored record this line is never reached, so the flag keeps its default
                        // true.
                        mCanSignIn = daysDiff != 0L
                    } else {
                        if (daysDiff > 0) {
                            SPUtils.removeObject(key)
                            mWallMap.remove(key)
                        }
                    }

                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Holds the activity so rows can read progress through getWallItem and trigger doWallTask.
     */
    class RecyclerAdapter(
        private val mActivity: WallActivity,
        val mList: WallConfigList
    ) :
        RecyclerView.Adapter<RecyclerAdapter.MyViewHolder>() {

        class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.title)
            val icon: ImageView = itemView.findViewById(R.id.icon)
            val desc: TextView = itemView.findViewById(R.id.desc)
            val btn: TextView = itemView.findViewById(R.id.btn_status)
            val addScore: TextView = itemView.findViewById(R.id.add_score)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.wall_list_item, parent, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mList.list.size
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val wallConfig: WallConfig = mList.list[position]
            holder.title.text = wallConfig.title
            holder.desc.text = wallConfig.detail
            Glide.with(mActivity).load(wallConfig.icon).placeholder(R.mipmap.wall_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon)

            val wallTaskInfo = mActivity.getWallItem(wallConfig.type + wallConfig.id)
            if (wallConfig.type == "sign_week") {
                // Every sign_week row reads the same activity-wide flag.
                if (mActivity.canSignIn()) {
                    holder.btn.isEnabled = true
                    holder.btn.text = mActivity.getString(R.string.sign_in)
                } else {
                    holder.btn.isEnabled = false
                    holder.btn.text = mActivity.getString(R.string.sign_in_done)
                }

                if (wallTaskInfo == null) {
                    holder.addScore.text = "+" + wallConfig.score[0]
                } else {
                    // Shows the score entry matching the last recorded count: after 3 sign-ins
                    // this is score[2].
                    holder.addScore.text = "+" + wallConfig.score[wallTaskInfo.count - 1]
                }
            } else {
                // Button is display only for other tasks; their progress comes from tapping the
                // row.
                holder.btn.isEnabled = false
                if (wallTaskInfo == null) {
                    holder.btn.text = "0/" + wallConfig.count
                } else {
                    // Progress text reads e.g. "2/5" until count reaches the configured count,
                    // then the done label.
                    if (wallTaskInfo.count >= wallConfig.count!!) {
                        holder.btn.text = mActivity.getString(R.string.task_done)
                    } else {
                        holder.btn.text = "" + wallTaskInfo.count + "/" + wallConfig.count
                    }
                }

                holder.addScore.text = "+" + wallConfig.score[0]
            }

            // A disabled view does not perform clicks, so in practice this fires only for a
            // sign_week row that can still sign in.
            holder.btn.setOnClickListener {
                mActivity.doWallTask(wallConfig)
                notifyDataSetChanged()
            }

            // Ad tasks are credited only from the ad callback's onSuccess. open_web is credited
            // later through the result launcher. Other types do nothing on tap.
            holder.itemView.setOnClickListener {
                when (wallConfig.type) {
                    "show_instertitial" -> GodzillaSDK.showInterstitialAds(
                            mActivity,
                            wallConfig.placement,
                            object : AdsCallback {
                                override fun onSuccess(placementType: String) {
                                    mActivity.doWallTask(wallConfig)
                                    notifyDataSetChanged()
                                }
                            }
                        )
                    "open_web" -> mActivity.showWebAds(wallConfig)
                    "reward_video" -> GodzillaSDK.showRewardVideo(
                            mActivity.applicationContext,
                            wallConfig.placement,
                            mActivity,
                            object : AdsCallback {
                                override fun onSuccess(placementType: String) {
                                    mActivity.doWallTask(wallConfig)
                                    notifyDataSetChanged()
                                }
                            }
                        )
                }
            }
        }
    }

    /**
     * Checks memory first, then SPUtils; a null result is not cached, so a missing key is looked
     * up again on every call.
     */
    private fun getWallItem(key: String): WallTaskInfo? {
        var item = mWallMap[key]
        if (item == null) {
            item = SPUtils.getObject(key, WallTaskInfo::class.java)
            if (item != null) {
                mWallMap[key] = item
            }
        }

        return item
    }

    /**
     * Also used with a negative amount to deduct points during the exchange.
     */
    private fun addTotalScore(addScore: Int) {
        mTotalScore += addScore
        SPUtils.putInt(KEY_TOTAL_SCORE, mTotalScore)
    }

    private fun getDateString(): String {
        return mDateFormat.format(Date(System.currentTimeMillis()))
    }

    /**
     * The first completion creates a record with count 1 dated today. Later completions raise
     * count and re-date the record while count <= maxCount. Points are then added from the score
     * list. For sign_week the index is count - 1, so the third sign-in earns score[2]. Other types
     * always earn score[0].
     */
    internal fun doWallTask(wallConfig: WallConfig?) {
        if (wallConfig == null) {
            return
        }

        val key = wallConfig.type + wallConfig.id
        val maxCount: Int = wallConfig.count!!
        var wallItem = getWallItem(key)
        if (wallItem == null) {
            wallItem = WallTaskInfo(getDateString(), 1)
            mWallMap[key] = wallItem
            SPUtils.putObject(key, wallItem)
        } else {
            // When count is above maxCount, nothing is written and the record keeps its old date.
            if (wallItem.count <= maxCount) {
                wallItem.count = wallItem.count + 1
                wallItem.dataString = getDateString()
                SPUtils.putObject(key, wallItem)
            }
        }

        // add score
        if (wallConfig.type == "sign_week") {
            // Blocks a second sign-in until restoreWallTask sees a later day.
            mCanSignIn = false
            // Points are added only while the recorded count is within maxCount.
            if (wallItem.count <= maxCount) {
                addTotalScore(wallConfig.score[wallItem.count - 1])
            }
        } else {
            if (wallItem.count <= maxCount) {
                addTotalScore(wallConfig.score.get(0))
            }
        }

        refreshScore()
    }

    private fun refreshScore() {
        // The format string receives the point total and the VIP day count from VIPUtils.
        mTvScore.text = String.format(getString(R.string.total_score), mTotalScore, VIPUtils.getVIPDays())
    }

    private fun showWebAds(wallConfig: WallConfig) {
        val intent = Intent(this, WebAdActivity::class.java)
        intent.putExtra("title", wallConfig.title)
        intent.putExtra("url", wallConfig.url)
        intent.putExtra("time", wallConfig.time)
        intent.putExtra("id", wallConfig.id)
        // The launcher is assigned in onCreate, before any row can be tapped.
        mIntentActivityResultLauncher!!.launch(intent)
    }

    private fun canSignIn(): Boolean {
        return mCanSignIn
    }
}
