/*
 * Configures RxHttp's shared client and disk cache, and wraps GET and JSON POST requests whose
 * replies are parsed into a BaseResponse envelope. Both helpers unpack the envelope the same way.
 * A nonzero code goes to onError with the server message, code 0 passes data to onResult, and any
 * stream error becomes onError(999). They are inline and reified so the full type BaseResponse<T>
 * exists at runtime for parsing.
 */
package com.calvemex.godzillasdk.net

import android.content.Context
import com.calvemex.ghidrah.utils.net.HttpCacheMode
import java.io.File
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import okhttp3.OkHttpClient
import rxhttp.RxHttp
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cache.CacheMode

object Api{
    /**
     * Installs a new OkHttpClient with a cache under the external cache dir, holding 10485760
     * bytes for 3,600,000 ms, which is one hour.
     */
    fun initRxHttpCache(context: Context){
        //自定义缓存路径
        val cacheDir = File(context.externalCacheDir, "RxHttpCache")
        //10M的缓存大小
        val cacheMaxSize = (10 * 1024 * 1024).toLong()
        //rxhttp的缓存模式
        val cacheMode = CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
        //缓存过期时间
        val cacheValidTime = (1000 * 60 * 60).toLong()
        //初始化
        RxHttpPlugins.init(OkHttpClient()).setCache(cacheDir, cacheMaxSize, cacheMode, cacheValidTime)
    }

    inline fun <reified T> get(uri: String, callback: Response<T>, cacheMode: HttpCacheMode= HttpCacheMode.REQUEST_NETWORK_FAILED_READ_CACHE){
        RxHttp.get(uri).setCacheMode(cacheMode.mode).toObservable<BaseResponse<T>>(
            typeOf<BaseResponse<T>>().javaType
        ).subscribe({
            if(it.code != 0){
                callback.onError(it.code,it.message)
            }else {
                callback.onResult(it.data)
            }
        }){
            callback.onError(999,"unknown error")
        }
    }

    /**
     * The JSON produced by param.toJson() is added to the request body before sending.
     */
    inline fun <reified T> postJson(uri: String, param: BaseReq, callback: Response<T>, cacheMode: HttpCacheMode= HttpCacheMode.REQUEST_NETWORK_FAILED_READ_CACHE){
        RxHttp.postJson(uri).addAll(param.toJson()).setCacheMode(cacheMode.mode).toObservable<BaseResponse<T>>(
            typeOf<BaseResponse<T>>().javaType
        ).subscribe({
            if(it.code != 0){
                callback.onError(it.code,it.message)
            }else {
                callback.onResult(it.data)
            }
        }){
            callback.onError(999,"unknown error")
        }
    }
}
