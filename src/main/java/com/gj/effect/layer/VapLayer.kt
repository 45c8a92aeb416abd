/*
 * Plays a VAP animation file in a VapAnimView and reports start and end to a GJEffectListener.
 * fromJson (or setting folder) comes before startAnimator, which copies the folder into the view's
 * filePath, sets scale, looping, the animation listener and the resource fetcher, then starts
 * playback on an RxJava io thread. The fetcher fills image slots from fromBitmap or toBitmap,
 * falling back to defaultBitmap, and text slots from the nicknames in the view's animMixInfo.
 * Completion and failure both end in onEffectEnd, and cancelAnimator stops playback through the
 * view.
 */
package com.gj.effect.layer

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.gj.effect.GJEffectListener
import com.gj.effect.VapAnimView
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONException
import org.json.JSONObject
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.AppUtils

class VapLayer(context: Context?) : Layer<VapAnimView>(context) {

    private val TAG = "VapLayer"

    /**
     * Filled from the required "folder" key in fromJson.
     */
    var folder: String? = null     // 待读取的文件夹
    /**
     * Served for the "[fromHeadPic]" slot; toBitmap serves "[toHeadPic]", and defaultBitmap
     * replaces either when it is null.
     */
    var fromBitmap: Bitmap? = null
    var toBitmap: Bitmap? = null
    var defaultBitmap: Bitmap? = null
    /**
     * Read from the optional "loop" key, false when absent.
     */
    private var isLoop = false

    override fun startAnimator(listener: GJEffectListener) {
        // A null folder keeps any filePath the view already had; if that is also null the next
        // line returns without playing or notifying the listener.
        folder?.let { effectView?.filePath = it }
        effectView?.filePath ?: return

        effectView?.scaleType = ScaleType.CENTER_CROP
        effectView?.setLoop(if (isLoop) -1 else 0)
        effectView?.filePath?.let {
            effectView?.apply {
                // Shown before playback; onVideoDestroy hides it again only when hideOnFinish is
                // set.
                visibility = View.VISIBLE
                initMixInfo()
                setAnimListener(object : IAnimListener {
                    override fun onVideoStart() {
                        Logger.e(TAG, "onVideoStart")
                        listener.onEffectStart()
                    }

                    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
                    }

                    override fun onVideoComplete() {
                        Logger.e(TAG, "onVideoComplete")
                        listener.onEffectEnd()
                    }

                    override fun onVideoDestroy() {
                        if (hideOnFinish) {
                            // The visibility change is posted to the view's queue instead of being
                            // applied inside the player callback.
                            effectView?.post {
                                effectView!!.visibility = View.INVISIBLE
                            }
                        }
                    }

                    // Besides the toast, failure calls onEffectEnd just like completion, so the
                    // listener cannot tell the two apart.
                    override fun onFailed(errorType: Int, errorMsg: String?) {
                        Logger.e(TAG, "onFailed : $errorType---$errorMsg")
                        AppUtils.showToast("播放失败: $errorMsg")
                        listener.onEffectEnd()
                    }

                    override fun onVideoConfigReady(config: AnimConfig): Boolean {
                        return true
                    }
                })
            }
        }
        initMixInfo()
        // The subscription is not kept, so cancelAnimator stops playback through stopPlay rather
        // than by disposing it.
        Observable.just(effectView?.filePath)
            .subscribeOn(Schedulers.io())
            .subscribe({
                effectView?.startPlay(File(it))
            })

    }

    /**
     * Without animMixInfo no fetcher is installed, and slot tags are then never resolved by this
     * layer.
     */
    private fun initMixInfo() {
        effectView?.animMixInfo ?: return
        effectView?.setFetchResource(object : IFetchResource {
            override fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit) {
                // Tags are matched exactly, brackets included; any other tag gets null.
                when (resource.tag) {
                    "[fromHeadPic]" -> {
                        result(fromBitmap ?: defaultBitmap)
                    }
                    "[toHeadPic]" -> {
                        result(toBitmap ?: defaultBitmap)
                    }
                    else -> {
                        result(null)
                    }
                }
            }

            override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                when (resource.tag) {
                    "[fromNickname]" -> {
                        // The nickname is read from animMixInfo at fetch time and passed through
                        // NicknameFormatter.format before use.
                        result(NicknameFormatter.format(effectView?.animMixInfo?.getFromNickname()))
                    }
                    "[toNickname]" -> {
                        result(NicknameFormatter.format(effectView?.animMixInfo?.getToNickname()))
                    }
                    else -> {
                        result(null)
                    }
                }
            }

            override fun releaseResource(resources: List<Resource>) {
                for (resource in resources) {
                    // Each bitmap handed back by the player is recycled and its reference cleared
                    // so the Resource no longer points at it.
                    resource.bitmap?.recycle()
                    resource.bitmap = null
                }
            }
        })
    }

    override fun cancelAnimator() {
        effectView?.stopPlay()
    }

    /**
     * super runs first and isLoop is set before the folder is read, so a missing "folder" raises
     * IllegalArgumentException after isLoop has already changed.
     */
    override fun fromJson(json: JSONObject) {
        super.fromJson(json)
        isLoop = json.optBoolean("loop", false)
        try {
            folder = json.getString("folder")
        } catch (exception: JSONException) {
            throw IllegalArgumentException("Unable to parse VapLayer json.", exception)
        }
    }
}
