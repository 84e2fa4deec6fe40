/*
 * Checks three runtime permissions on an Activity. If none is missing, it reports success through
 * NormalCallback. Otherwise it asks the system for only the missing ones. hasAllPermissionsGranted
 * then tells whether a returned grant array contains any denial.
 */
package com.calvemex.godzillasdk.admanager.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.calvemex.godzillasdk.callback.NormalCallback

object PermissionHelper {

    private fun checkAndRequestPermission(activity: Activity, callback: NormalCallback) {

        val requestNeedPermission = mutableListOf<String>()

        if ((activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            requestNeedPermission.add(Manifest.permission.READ_PHONE_STATE)
        }

        if ((activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestNeedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }


        if ((activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            requestNeedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        // The callback runs only when nothing is missing. Otherwise the outcome comes to the
        // Activity's onRequestPermissionsResult under request code 1024, and this method never
        // calls the callback.
        if (requestNeedPermission.size == 0) {
            callback.onSuccess()
        } else {
            val permissionArray = requestNeedPermission.toTypedArray()
            activity.requestPermissions(permissionArray, 1024)

        }
    }

    /**
     * An empty array returns true, because no entry is denied.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

}
