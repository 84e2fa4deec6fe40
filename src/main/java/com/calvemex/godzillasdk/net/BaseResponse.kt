/*
 * Server reply envelope: Api treats code 0 as success with data as the payload.
 */
package com.calvemex.godzillasdk.net

data class BaseResponse<T>(val code: Int, val message: String, val data: T)
