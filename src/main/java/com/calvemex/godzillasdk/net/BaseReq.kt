/*
 * Base for request bodies; toJson serializes the runtime subclass's fields with Gson.
 */
package com.calvemex.godzillasdk.net

import com.google.gson.Gson

open class BaseReq{
    open fun toJson():String{
        return Gson().toJson(this)
    }
}
