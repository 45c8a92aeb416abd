// Stand-in for the VAP player (com.tencent.qgame.animplayer), which is not served: see AnimView.
package com.tencent.qgame.animplayer.inter

import com.tencent.qgame.animplayer.AnimConfig

/** Told of a play's steps; called on the player's thread. */
interface IAnimListener {
    /** The file's config is read; false stops the play. */
    fun onVideoConfigReady(config: AnimConfig): Boolean
    /**
     * Above: no default body here; VAP's default returns true.
     */
    fun onVideoStart()
    fun onVideoRender(frameIndex: Int, config: AnimConfig?)
    fun onVideoComplete()
    fun onVideoDestroy()
    fun onFailed(errorType: Int, errorMsg: String?)
}
