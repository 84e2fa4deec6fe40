/*
 * Main screen that links a navigation drawer and toolbar to the Navigation controller. It also
 * wires the app bar's own title text, menu button and VIP button. The binding is set in onCreate,
 * so setToolBarTitle only works after onCreate has run.
 */
package com.calvemex.cameracheck

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import com.calvemex.cameracheck.databinding.ActivityMainBinding
import com.calvemex.cameracheck.ui.base.BaseActivity

class MainActivity : BaseActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val toolbar = binding.appBarMain.toolbar
        toolbar.setNavigationIcon(R.mipmap.menu)
        setSupportActionBar(toolbar)
        val drawerLayout: DrawerLayout = binding.drawerLayout
        val navView: NavigationView = binding.navView
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration(setOf(R.id.nav_home, R.id.nav_vip, R.id.nav_check, R.id.nav_me), drawerLayout, { false })
        // Uses the configuration above, so none of the four drawer destinations shows an up arrow
        // and the drawer layout acts as the navigation host.
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)

        // A null tint list keeps the drawer icons in their own colors instead of tinting them.
        navView.itemIconTintList = null
        // This custom menu button opens the drawer as well as the toolbar's navigation icon.
        binding.appBarMain.appBarMenu.setOnClickListener {
            drawerLayout.openDrawer(Gravity.LEFT)
        }

        // VIP_HIDE is a compile-time true, so the VIP button stays gone and its click listener
        // below can never fire.
        if (AppHost.VIP_HIDE) {
            //隐藏购买按钮
            binding.appBarMain.appBarVip.visibility = View.GONE
        }
        binding.appBarMain.appBarVip.setOnClickListener {
            startActivity(Intent(this, VipActivity::class.java))
        }
    }

    /**
     * Writes to the custom title TextView in the app bar layout, not to the action bar's own
     * title.
     */
    fun setToolBarTitle(title: String) {
        binding.appBarMain.appBarTitle.text = title
    }
}
