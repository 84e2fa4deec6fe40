/*
 * Gives activities a common onCreate that tints the status bar with the Title colour, but only
 * when a window exists and the device runs Android M or later.
 */
package com.calvemex.cameracheck.ui.base

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvemex.cameracheck.R

abstract class BaseActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = getColor(R.color.Title)
        }
    }
}
