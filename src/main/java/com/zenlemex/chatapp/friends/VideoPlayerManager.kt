package com.zenlemex.chatapp.friends

/**
 * The friends pages' video player: the address of the video playing now, set by the page that plays it.
 */
object VideoPlayerManager {
    @JvmStatic
    var playing: String? = null

    /**
     * The same value as playing: null when nothing plays.
     */
    @JvmStatic
    fun currentVideo() = playing
}
