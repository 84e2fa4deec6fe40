/*
 * Declares a singleton object that has no members.
 */
package com.calvemex.cameracheck.constant

object Constant {
}
