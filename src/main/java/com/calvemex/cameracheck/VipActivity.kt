/*
 * Hosts the VIP screen: it inflates its binding, wires the back arrow to finish, then constructs a
 * VipViewManager with this activity and the binding.frament container. The manager instance is not
 * kept in a field.
 */
package com.calvemex.cameracheck

import android.os.Bundle

import com.calvemex.cameracheck.databinding.ActivityVipBinding
import com.calvemex.cameracheck.ui.base.BaseActivity
import com.calvemex.cameracheck.ui.vip.VipViewManager

class VipActivity : BaseActivity() {
    private lateinit var binding: ActivityVipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.appBarBack.setOnClickListener {
            finish()
        }
        VipViewManager(this, binding.frament)
    }
}
