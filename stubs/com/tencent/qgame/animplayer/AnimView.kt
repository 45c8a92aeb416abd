// Stand-in for the VAP player's view (com.tencent.qgame.animplayer), which is not served. A renderer, so it
// draws nothing: on its own thread it reads the given file (see AnimConfig), asks the fetch resource for each
// mixed slot, reports start, each frame at the file's rate, completion or failure to the listener, and hands
// the slots' resources back for release when the play is over or stopped.
package com.tencent.qgame.animplayer

import android.content.Context
import android.os.HandlerThread
import android.os.Handler
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.util.ScaleType
import java.io.File

open class AnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var scaleType = ScaleType.CENTER_CROP
    private var loop = 0
    private var animListener: IAnimListener? = null
    private var fetchResource: IFetchResource? = null
    /** Each play keeps the number it started with; a later start or a stop moves it on, which ends that play. */
    @Volatile
    private var playId = 0

    /** How often to play: below 0 without end, otherwise at least once. */
    fun setLoop(playLoop: Int) {
        loop = playLoop
    }

    fun setAnimListener(listener: IAnimListener?) {
        animListener = listener
    }

    open fun setFetchResource(resource: IFetchResource?) {
        fetchResource = resource
    }

    fun startPlay(file: File) {
        val id = ++playId
        val thread = HandlerThread("AnimPlayer").apply { start() }
        Handler(thread.looper).post {
            play(file, id)
            thread.quitSafely()
        }
    }

    fun stopPlay() {
        playId++
    }

    private fun play(file: File, id: Int) {
        val listener = animListener
        val config = try {
            AnimConfig.read(file)
        } catch (e: Exception) {
            listener?.onFailed(ERROR_FILE, "${file.path}: ${e.message}")
            listener?.onVideoDestroy()
            return
        }
        if (listener?.onVideoConfigReady(config) == false) {
            listener.onVideoDestroy()
            return
        }
        val fetch = fetchResource
        for (resource in config.resources) {
            when (resource.type) {
                "img" -> fetch?.fetchImage(resource) { resource.bitmap = it }
                "txt" -> fetch?.fetchText(resource) { }
            }
        }
        listener?.onVideoStart()
        var played = 0
        while (id == playId && (loop < 0 || played < maxOf(loop, 1))) {
            for (frame in 0 until config.totalFrames) {
                if (id != playId) break
                listener?.onVideoRender(frame, config)
                Thread.sleep(1000L / maxOf(config.fps, 1))
            }
            played++
        }
        if (id == playId) listener?.onVideoComplete()
        fetch?.releaseResource(config.resources)
        listener?.onVideoDestroy()
    }

    private companion object {
        const val ERROR_FILE = 1
    }
}
