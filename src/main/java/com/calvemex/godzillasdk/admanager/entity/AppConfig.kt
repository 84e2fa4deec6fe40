/*
 * Carries a version check value; newVersion and url may be null.
 */
package com.calvemex.godzillasdk.admanager.entity

data class AppConfig(var checkVersion: String, var newVersion: String?, var url: String?)
